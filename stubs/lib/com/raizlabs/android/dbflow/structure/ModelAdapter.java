// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): base of the project's *_Table
// adapters. save() runs the adapter's own exists / update / insert SQL with its own bindings, and
// rows read back are built with newInstance() + loadFromCursor().
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    // Tables with an AUTOINCREMENT key override the next six.
    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    /** Updates the row when exists() finds it, else inserts it (an AUTOINCREMENT key gets the new row id). */
    public boolean save(T model) {
        DatabaseWrapper db = databaseDefinition.getWritableDatabase();
        synchronized (databaseDefinition) {
            if (exists(model, db)) {
                DatabaseStatement update = db.compileStatement(getUpdateStatementQuery());
                try {
                    bindToUpdateStatement(update, model);
                    return update.executeUpdateDelete() > 0;
                } finally {
                    update.close();
                }
            }
            DatabaseStatement insert = db.compileStatement(getInsertStatementQuery());
            try {
                bindToInsertStatement(insert, model, 0);
                long rowId = insert.executeInsert();
                if (rowId != -1) {
                    updateAutoIncrement(model, rowId);
                }
                return rowId != -1;
            } finally {
                insert.close();
            }
        }
    }

    /** Runs a SELECT (values bound as parameters) and builds one model per row. */
    public List<T> queryList(String sql, String[] args) {
        List<T> models = new ArrayList<>();
        FlowCursor cursor = databaseDefinition.getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance();
                loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
