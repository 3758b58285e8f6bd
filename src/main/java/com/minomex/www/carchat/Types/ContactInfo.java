/*
 * Plain data holder for a visitor's phone numbers and email.
 */
package com.minomex.www.carchat.Types;

public class ContactInfo
{
   public String homePhone;
   public String officePhone;
   public String mobilePhone;
   public String email;
}
