/*
 * Maps the ChatStart_DAO model to a two-column SQLite table keyed by the text chatID, supplying
 * the SQL strings and parameter bindings the DBFlow ModelAdapter base runs to create the table and
 * to insert, update, delete, load and check rows. Each bind method fills the placeholders of its
 * matching query string in the column order chatID then data, so a query string and its bind
 * positions must change together.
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

public final class ChatStart_DAO_Table extends ModelAdapter<ChatStart_DAO> {

    /**
     * Primary Key {@link #chatID} reference holder.
     */
    public final static Property<String> chatID = new Property<String>(ChatStart_DAO.class, "chatID");

    /**
     * {@link #data} reference holder.
     */
    public final static Property<String> data = new Property<String>(ChatStart_DAO.class, "data");

    /**
     * Used to retrieve the columns associated with this table.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID, data};


    public ChatStart_DAO_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<ChatStart_DAO> getModelClass() {
        return ChatStart_DAO.class;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so both "chatID" and "`chatID`" reach the
        // first case; any other name, such as a column of another table, falls to the default and
        // throws.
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
        return "`ChatStart_DAO`";
    }

    @Override
    public final ChatStart_DAO newInstance() {
        return new ChatStart_DAO();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ChatStart_DAO model) {

        values.put("`chatID`", model.chatID != null ? model.chatID : null);
        values.put("`data`", model.data != null ? model.data : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ChatStart_DAO model, int start) {
        // Positions are 1-based and shifted by start, so the two values can follow earlier
        // parameters; with start 0 they fill the two placeholders of getCompiledStatementQuery in
        // order.
        statement.bindStringOrNull(1 + start, model.chatID);
        statement.bindStringOrNull(2 + start, model.data);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ChatStart_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
        statement.bindStringOrNull(2, model.data);
        // The third placeholder is the WHERE key, bound from the same chatID as the SET value, so
        // an update only reaches the row whose key equals the model's current chatID; changing
        // chatID on a model does not rename its stored row.
        statement.bindStringOrNull(3, model.chatID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ChatStart_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ChatStart_DAO model) {
        // Columns are looked up by name, so the cursor's column order need not match
        // ALL_COLUMN_PROPERTIES.
        model.chatID = cursor.getStringOrDefault("chatID");
        model.data = cursor.getStringOrDefault("data");

    }

    @Override
    public final boolean exists(ChatStart_DAO model, DatabaseWrapper wrapper) {

        // Existence is decided by a COUNT over the primary-key clause, so it depends on chatID
        // alone and not on data.
        return SQLite.selectCountOf().from(ChatStart_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChatStart_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(chatID.eq(model.chatID));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChatStart_DAO`(`chatID`,`data`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; with chatID as primary key, a second
        // plain INSERT with the same chatID is rejected by the key constraint.
        return "CREATE TABLE IF NOT EXISTS `ChatStart_DAO`(`chatID` TEXT, `data` TEXT, PRIMARY KEY(`chatID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChatStart_DAO` WHERE `chatID`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChatStart_DAO` SET `chatID`=?,`data`=? WHERE `chatID`=?";
    }
}
