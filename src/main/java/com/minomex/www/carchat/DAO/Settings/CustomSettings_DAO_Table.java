/*
 * Maps CustomSettings_DAO objects through DBFlow's ModelAdapter to a SQLite table keyed by an
 * INTEGER id, with one TEXT data column. Writes go through the bind methods, which fill the ?
 * placeholders of the SQL strings returned below in their column order, and reads go through
 * loadFromCursor. exists and getPrimaryConditionClause identify a row by id alone, so two models
 * with the same id address the same row.
 */
package com.minomex.www.carchat.DAO.Settings;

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

public final class CustomSettings_DAO_Table extends ModelAdapter<CustomSettings_DAO> {

    public static final Property<Integer> id = new Property<Integer>(CustomSettings_DAO.class, "id");

    public static final Property<String> data = new Property<String>(CustomSettings_DAO.class, "data");

    /**
     * Order matches the INSERT column list: id, then data.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, data};

    public CustomSettings_DAO_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CustomSettings_DAO> getModelClass() {
        return CustomSettings_DAO.class;
    }

    @Override
    public final CustomSettings_DAO newInstance() {
        return new CustomSettings_DAO();
    }

    /**
     * Accepts a column name with or without backticks, since quoteIfNeeded quotes a bare name
     * before the switch; any other name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
            case "`id`":
                return id;
            case "`data`":
                return data;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CustomSettings_DAO model) {
        values.put("`id`", model.id);
        values.put("`data`", model.data != null ? model.data : null);
    }

    /**
     * The start offset lets the same binder fill placeholders after earlier ones: with start 0, id
     * goes to placeholder 1 as a long and data goes to placeholder 2.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CustomSettings_DAO model, int start) {
        statement.bindLong(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.data);
    }

    /**
     * For a model with id 7, placeholders 1 and 3 both take 7, so the WHERE clause finds the row
     * that the SET keeps under the same key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CustomSettings_DAO model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.data);
        statement.bindLong(3, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CustomSettings_DAO model) {
        statement.bindLong(1, model.id);
    }

    /**
     * getIntOrDefault gives 0 when the id column is missing or NULL, and getStringOrDefault gives
     * null for data in the same case.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, CustomSettings_DAO model) {
        model.id = cursor.getIntOrDefault("id");
        model.data = cursor.getStringOrDefault("data");
    }

    @Override
    public final boolean exists(CustomSettings_DAO model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(CustomSettings_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CustomSettings_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CustomSettings_DAO`(`id`,`data`) VALUES (?,?)";
    }

    /**
     * IF NOT EXISTS leaves an existing table untouched, so changing the columns here does not
     * alter a database that already has the table.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `CustomSettings_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CustomSettings_DAO` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`CustomSettings_DAO`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `CustomSettings_DAO` SET `id`=?,`data`=? WHERE `id`=?";
    }
}
