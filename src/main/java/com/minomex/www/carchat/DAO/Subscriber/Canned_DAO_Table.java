/*
 * Maps Canned_DAO objects through DBFlow's ModelAdapter to a SQLite table with two TEXT columns,
 * subscriberID as primary key and data. The Property fields give typed column handles for queries.
 * Insert, update and delete pass through bind methods whose placeholder positions follow the SQL
 * strings at the end, and loadFromCursor fills a model from a row. Each stored row holds one data
 * value per subscriberID, since that column alone is the key used by update, delete and exists.
 */
package com.minomex.www.carchat.DAO.Subscriber;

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

public final class Canned_DAO_Table extends ModelAdapter<Canned_DAO> {

    public static final Property<String> subscriberID = new Property<String>(Canned_DAO.class, "subscriberID");

    public static final Property<String> data = new Property<String>(Canned_DAO.class, "data");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{subscriberID, data};

    public Canned_DAO_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Canned_DAO> getModelClass() {
        return Canned_DAO.class;
    }

    @Override
    public final Canned_DAO newInstance() {
        return new Canned_DAO();
    }

    /**
     * The name is backtick-quoted first if bare, so "subscriberID" and "`subscriberID`" both
     * match; unknown names throw instead of returning null.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
            case "`subscriberID`":
                return subscriberID;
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
    public final void bindToInsertValues(ContentValues values, Canned_DAO model) {
        values.put("`subscriberID`", model.subscriberID != null ? model.subscriberID : null);
        values.put("`data`", model.data != null ? model.data : null);
    }

    /**
     * Offsetting by start lets the caller fill placeholders after earlier ones; with start 0,
     * subscriberID binds to 1 and data binds to 2, and null binds as SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Canned_DAO model, int start) {
        statement.bindStringOrNull(1 + start, model.subscriberID);
        statement.bindStringOrNull(2 + start, model.data);
    }

    /**
     * Placeholder 3 feeds WHERE `subscriberID`=? in the UPDATE string; it takes the same value as
     * placeholder 1, so an update changes only data.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Canned_DAO model) {
        statement.bindStringOrNull(1, model.subscriberID);
        statement.bindStringOrNull(2, model.data);
        statement.bindStringOrNull(3, model.subscriberID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Canned_DAO model) {
        statement.bindStringOrNull(1, model.subscriberID);
    }

    /**
     * A column missing from the cursor, or a NULL value, leaves the field null through
     * getStringOrDefault.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Canned_DAO model) {
        model.subscriberID = cursor.getStringOrDefault("subscriberID");
        model.data = cursor.getStringOrDefault("data");
    }

    /**
     * Builds a COUNT query on this table with the clause from getPrimaryConditionClause, and
     * returns true when a matching row is found.
     */
    @Override
    public final boolean exists(Canned_DAO model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Canned_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Canned_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(subscriberID.eq(model.subscriberID));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Canned_DAO`(`subscriberID`,`data`) VALUES (?,?)";
    }

    /**
     * IF NOT EXISTS turns this into a no-op when the table is already present.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Canned_DAO`(`subscriberID` TEXT, `data` TEXT, PRIMARY KEY(`subscriberID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Canned_DAO` WHERE `subscriberID`=?";
    }

    @Override
    public final String getTableName() {
        return "`Canned_DAO`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Canned_DAO` SET `subscriberID`=?,`data`=? WHERE `subscriberID`=?";
    }
}
