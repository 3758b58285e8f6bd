/*
 * Maps LeadInfo_DAO objects to rows of a SQLite table for DBFlow, with chatID as the TEXT primary
 * key and data as a TEXT column. The Property fields name the columns for building queries. The
 * bind methods copy model fields into ContentValues or into the ? placeholders of the INSERT,
 * UPDATE and DELETE strings returned at the end, and loadFromCursor copies a row back. Each bind
 * position must match the column order of its SQL string, and every row operation finds its row by
 * chatID alone.
 */
package com.minomex.www.carchat.DAO.Lead;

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

public final class LeadInfo_DAO_Table extends ModelAdapter<LeadInfo_DAO> {

    public static final Property<String> chatID = new Property<String>(LeadInfo_DAO.class, "chatID");

    public static final Property<String> data = new Property<String>(LeadInfo_DAO.class, "data");

    /**
     * Same order as the INSERT column list, chatID then data.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID, data};

    public LeadInfo_DAO_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<LeadInfo_DAO> getModelClass() {
        return LeadInfo_DAO.class;
    }

    @Override
    public final LeadInfo_DAO newInstance() {
        return new LeadInfo_DAO();
    }

    /**
     * quoteIfNeeded adds backticks to a bare name, so "chatID" and "`chatID`" both reach the first
     * case; a name from another table throws.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
            case "`chatID`":
                return chatID;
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
    public final void bindToInsertValues(ContentValues values, LeadInfo_DAO model) {
        values.put("`chatID`", model.chatID != null ? model.chatID : null);
        values.put("`data`", model.data != null ? model.data : null);
    }

    /**
     * Positions are 1-based and offset by start: with start 0, chatID fills placeholder 1 and data
     * fills placeholder 2; a null field binds SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LeadInfo_DAO model, int start) {
        statement.bindStringOrNull(1 + start, model.chatID);
        statement.bindStringOrNull(2 + start, model.data);
    }

    /**
     * The third placeholder is the WHERE key, bound to the same chatID as the SET value, so the
     * update never moves the row to a new key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LeadInfo_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
        statement.bindStringOrNull(2, model.data);
        statement.bindStringOrNull(3, model.chatID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LeadInfo_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
    }

    /**
     * getStringOrDefault yields null for a column that is missing from the cursor or holds NULL.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, LeadInfo_DAO model) {
        model.chatID = cursor.getStringOrDefault("chatID");
        model.data = cursor.getStringOrDefault("data");
    }

    /**
     * True when the COUNT query filtered by the chatID clause below finds a matching row.
     */
    @Override
    public final boolean exists(LeadInfo_DAO model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(LeadInfo_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LeadInfo_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(chatID.eq(model.chatID));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `LeadInfo_DAO`(`chatID`,`data`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `LeadInfo_DAO`(`chatID` TEXT, `data` TEXT, PRIMARY KEY(`chatID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LeadInfo_DAO` WHERE `chatID`=?";
    }

    @Override
    public final String getTableName() {
        return "`LeadInfo_DAO`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LeadInfo_DAO` SET `chatID`=?,`data`=? WHERE `chatID`=?";
    }
}
