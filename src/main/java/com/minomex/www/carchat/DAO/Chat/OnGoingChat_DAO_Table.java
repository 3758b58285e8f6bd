/*
 * Maps OnGoingChat_DAO to a SQLite table of a text chatID primary key and a data string, giving
 * the DBFlow ModelAdapter base the SQL text and parameter bindings it runs to create the table and
 * to insert, update, delete, load and check rows. Each bind method fills its query's placeholders
 * in the order chatID, data, and the update binding adds the key once more for its WHERE clause,
 * so query text and bind positions must be edited together.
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

public final class OnGoingChat_DAO_Table extends ModelAdapter<OnGoingChat_DAO> {

    /**
     * Primary Key {@link #chatID} reference holder.
     */
    public final static Property<String> chatID = new Property<String>(OnGoingChat_DAO.class, "chatID");

    /**
     * {@link #data} reference holder.
     */
    public final static Property<String> data = new Property<String>(OnGoingChat_DAO.class, "data");

    /**
     * Used to retrieve the columns associated with this table.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID, data};


    public OnGoingChat_DAO_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<OnGoingChat_DAO> getModelClass() {
        return OnGoingChat_DAO.class;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks to a bare name, so "chatID" and "`chatID`" reach the same
        // case; any other name throws.
        String columnDoNotUse = QueryBuilder.quoteIfNeeded(name);
        switch (columnDoNotUse) {
            case "`chatID`": {
                return chatID;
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
        return "`OnGoingChat_DAO`";
    }

    @Override
    public final OnGoingChat_DAO newInstance() {
        return new OnGoingChat_DAO();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, OnGoingChat_DAO model) {

        values.put("`chatID`", model.chatID != null ? model.chatID : null);
        values.put("`data`", model.data != null ? model.data : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, OnGoingChat_DAO model, int start) {
        // Positions are 1-based plus start; with start 0, chatID and data fill the two
        // placeholders of getCompiledStatementQuery in that order.
        statement.bindStringOrNull(1 + start, model.chatID);
        statement.bindStringOrNull(2 + start, model.data);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, OnGoingChat_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
        statement.bindStringOrNull(2, model.data);
        // Position 3 is the WHERE key, taken from the same chatID that position 1 writes, so the
        // update targets the row keyed by the model's current chatID and cannot rename an existing
        // row.
        statement.bindStringOrNull(3, model.chatID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, OnGoingChat_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, OnGoingChat_DAO model) {
        // Values are read by column name, so a cursor with its columns in another order still
        // fills the model.
        model.chatID = cursor.getStringOrDefault("chatID");
        model.data = cursor.getStringOrDefault("data");

    }

    @Override
    public final boolean exists(OnGoingChat_DAO model, DatabaseWrapper wrapper) {

        // A COUNT over the primary-key clause decides existence, so only chatID matters, not data.
        return SQLite.selectCountOf().from(OnGoingChat_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(OnGoingChat_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(chatID.eq(model.chatID));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `OnGoingChat_DAO`(`chatID`,`data`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets creation run again without error; chatID as primary key makes a
        // second plain INSERT with an existing chatID break the key constraint.
        return "CREATE TABLE IF NOT EXISTS `OnGoingChat_DAO`(`chatID` TEXT, `data` TEXT, PRIMARY KEY(`chatID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `OnGoingChat_DAO` WHERE `chatID`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Both chatID and data are rewritten in SET, which is why the update binding supplies
        // chatID twice.
        return "UPDATE `OnGoingChat_DAO` SET `chatID`=?,`data`=? WHERE `chatID`=?";
    }
}
