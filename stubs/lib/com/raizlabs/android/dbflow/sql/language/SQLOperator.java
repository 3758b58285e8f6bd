// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): a WHERE condition; it writes its
// SQL with '?' placeholders and adds the values to bind, in order, to args.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    String toSql(List<String> args);
}
