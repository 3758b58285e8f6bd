// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): type of the adapters' column lists.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
