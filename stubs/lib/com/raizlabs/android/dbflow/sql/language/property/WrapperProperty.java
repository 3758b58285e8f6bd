// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): a column whose model type V is
// stored as T (OperatorChatData.messageType, stored by name); it acts as a plain Property.
package com.raizlabs.android.dbflow.sql.language.property;

public class WrapperProperty<T, V> extends Property<V> {

    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
