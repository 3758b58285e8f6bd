/*
 * Stand-in for the easypermissions library (pub.devrel.easypermissions), which is not served on
 * Maven Central here. AfterPermissionGranted: marks a no-argument method that
 * EasyPermissions.onRequestPermissionsResult runs once every permission asked for with the request
 * code value() has been granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
