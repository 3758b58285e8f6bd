/*
 * Maps NotificationData_DAO to a two-column SQLite table keyed by an integer id, supplying the SQL
 * and bindings the DBFlow ModelAdapter base uses to create, insert, update, delete, load and check
 * rows. The id is a primitive int on the model, so it is boxed for ContentValues and the condition
 * clause, widened to long for statement binding, and never bound as NULL. Each bind method fills
 * its query's placeholders in the order id, data.
 */
package com.minomex.www.carchat.DAO.Chat;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NotificationData_DAO_Table extends ModelAdapter<NotificationData_DAO> {

    /**
     * Primary Key {@link #id} reference holder.
     */
    public final static Property<Integer> id = new Property<Integer>(NotificationData_DAO.class, "id");

    /**
     * {@link #data} reference holder.
     */
    public final static Property<String> data = new Property<String>(NotificationData_DAO.class, "data");

    /**
     * Used to retrieve the columns associated with this table.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, data};


    public NotificationData_DAO_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<NotificationData_DAO> getModelClass() {
        return NotificationData_DAO.class;
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first lets "id" and "`id`" both match; any other name throws rather than
        // returning a property of the wrong table.
        String columnDoNotUse = QueryBuilder.quoteIfNeeded(name);
        switch (columnDoNotUse) {
            case "`id`": {
                return id;
            }
            case "`data`": {
                return data;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`NotificationData_DAO`";
    }

    @Override
    public final NotificationData_DAO newInstance() {
        return new NotificationData_DAO();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NotificationData_DAO model) {

        // Integer.valueOf boxes the primitive for ContentValues; a model whose id is 0 stores key
        // 0, since a primitive has no null.
        values.put("`id`", Integer.valueOf(model.id));
        values.put("`data`", model.data != null ? model.data : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NotificationData_DAO model, int start) {
        // bindLong widens the int id to long; positions are 1-based plus start, so with start 0 id
        // binds to the first placeholder and data to the second.
        statement.bindLong(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.data);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NotificationData_DAO model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.data);
        // The third placeholder is the WHERE key, taken from the same id, so an update rewrites
        // only the row whose id equals the model's current id.
        statement.bindLong(3, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NotificationData_DAO model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NotificationData_DAO model) {
        // Both columns are read by name, so the cursor's column order does not matter.
        model.id = cursor.getIntOrDefault("id");
        model.data = cursor.getStringOrDefault("data");

    }

    @Override
    public final boolean exists(NotificationData_DAO model, DatabaseWrapper wrapper) {

        return SQLite.selectCountOf().from(NotificationData_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NotificationData_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The int is boxed so the Property<Integer> comparison can take it; the clause matches on
        // id alone.
        clause.and(id.eq(Integer.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NotificationData_DAO`(`id`,`data`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; with id as primary key, a second plain
        // INSERT of the same id breaks the key constraint, so two models holding the same id
        // cannot both be inserted.
        return "CREATE TABLE IF NOT EXISTS `NotificationData_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NotificationData_DAO` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NotificationData_DAO` SET `id`=?,`data`=? WHERE `id`=?";
    }
}
