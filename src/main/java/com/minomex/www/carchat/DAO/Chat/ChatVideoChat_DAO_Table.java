/*
 * Maps ChatVideoChat_DAO to a five-column SQLite table keyed by the text chatID, holding a running
 * flag plus sessionID, token and requestID strings, and supplies the SQL and bindings the DBFlow
 * ModelAdapter base uses to create, insert, update, delete, load and check rows. SQLite has no
 * boolean column type here, so every write path stores the flag as INTEGER 1 or 0 and
 * loadFromCursor turns it back into a boolean. Bind positions follow the column order chatID,
 * isVideoChatRunning, sessionID, token, requestID used by the query strings and
 * ALL_COLUMN_PROPERTIES, so all of these must change together.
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

public final class ChatVideoChat_DAO_Table extends ModelAdapter<ChatVideoChat_DAO> {

    /**
     * Primary Key {@link #chatID} reference holder.
     */
    public final static Property<String> chatID = new Property<String>(ChatVideoChat_DAO.class, "chatID");

    /**
     * {@link #isVideoChatRunning} reference holder.
     */
    public final static Property<Boolean> isVideoChatRunning = new Property<Boolean>(ChatVideoChat_DAO.class, "isVideoChatRunning");

    /**
     * {@link #sessionID} reference holder.
     */
    public final static Property<String> sessionID = new Property<String>(ChatVideoChat_DAO.class, "sessionID");

    /**
     * {@link #token} reference holder.
     */
    public final static Property<String> token = new Property<String>(ChatVideoChat_DAO.class, "token");

    /**
     * {@link #requestID} reference holder.
     */
    public final static Property<String> requestID = new Property<String>(ChatVideoChat_DAO.class, "requestID");

    /**
     * Used to retrieve the columns associated with this table.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID, isVideoChatRunning, sessionID, token, requestID};


    public ChatVideoChat_DAO_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<ChatVideoChat_DAO> getModelClass() {
        return ChatVideoChat_DAO.class;
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting the name first lets both bare and backticked names match the backticked cases;
        // any name outside these five columns throws.
        String columnDoNotUse = QueryBuilder.quoteIfNeeded(name);
        switch (columnDoNotUse) {
            case "`chatID`": {
                return chatID;
            }
            case "`isVideoChatRunning`": {
                return isVideoChatRunning;
            }
            case "`sessionID`": {
                return sessionID;
            }
            case "`token`": {
                return token;
            }
            case "`requestID`": {
                return requestID;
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
        return "`ChatVideoChat_DAO`";
    }

    @Override
    public final ChatVideoChat_DAO newInstance() {
        return new ChatVideoChat_DAO();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ChatVideoChat_DAO model) {

        values.put("`chatID`", model.chatID != null ? model.chatID : null);
        // The primitive boolean is written as 1 for true and 0 for false, matching the INTEGER
        // column declared in getCreationQuery.
        values.put("`isVideoChatRunning`", model.isVideoChatRunning ? 1 : 0);
        values.put("`sessionID`", model.sessionID != null ? model.sessionID : null);
        values.put("`token`", model.token != null ? model.token : null);
        values.put("`requestID`", model.requestID != null ? model.requestID : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ChatVideoChat_DAO model, int start) {
        // Each position is 1-based plus start; with start 0, chatID fills the first placeholder of
        // getCompiledStatementQuery and requestID the fifth.
        statement.bindStringOrNull(1 + start, model.chatID);
        statement.bindLong(2 + start, model.isVideoChatRunning ? 1L : 0L);
        statement.bindStringOrNull(3 + start, model.sessionID);
        statement.bindStringOrNull(4 + start, model.token);
        statement.bindStringOrNull(5 + start, model.requestID);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ChatVideoChat_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
        statement.bindLong(2, model.isVideoChatRunning ? 1L : 0L);
        statement.bindStringOrNull(3, model.sessionID);
        statement.bindStringOrNull(4, model.token);
        statement.bindStringOrNull(5, model.requestID);
        // Positions 1 to 5 are the SET values and 6 is the WHERE key, bound from the same chatID,
        // so an update only reaches the row whose key equals the model's current chatID.
        statement.bindStringOrNull(6, model.chatID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ChatVideoChat_DAO model) {
        statement.bindStringOrNull(1, model.chatID);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ChatVideoChat_DAO model) {
        model.chatID = cursor.getStringOrDefault("chatID");
        // getColumnIndex gives -1 when the cursor lacks the column, as with a query selecting only
        // some columns; that case and a SQL NULL both leave the flag false instead of reading a
        // missing or empty cell.
        int index_isVideoChatRunning = cursor.getColumnIndex("isVideoChatRunning");
        if (index_isVideoChatRunning != -1 && !cursor.isNull(index_isVideoChatRunning)) {
            // With the 1/0 encoding used on every write, a stored 1 reads back as true and 0 as
            // false.
            model.isVideoChatRunning = cursor.getBoolean(index_isVideoChatRunning);
        } else {
            model.isVideoChatRunning = false;
        }
        // The string columns are read by name, so a projection in any column order still fills
        // them.
        model.sessionID = cursor.getStringOrDefault("sessionID");
        model.token = cursor.getStringOrDefault("token");
        model.requestID = cursor.getStringOrDefault("requestID");

    }

    @Override
    public final boolean exists(ChatVideoChat_DAO model, DatabaseWrapper wrapper) {

        // Existence is judged by a COUNT over the primary-key clause alone, so a row with the same
        // chatID counts as this record whatever its other columns hold.
        return SQLite.selectCountOf().from(ChatVideoChat_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChatVideoChat_DAO model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(chatID.eq(model.chatID));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChatVideoChat_DAO`(`chatID`,`isVideoChatRunning`,`sessionID`,`token`,`requestID`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps repeated creation harmless; the flag column is INTEGER for the 1/0
        // encoding, and chatID as primary key makes a second plain INSERT with the same chatID
        // break the key constraint.
        return "CREATE TABLE IF NOT EXISTS `ChatVideoChat_DAO`(`chatID` TEXT, `isVideoChatRunning` INTEGER, `sessionID` TEXT, `token` TEXT, `requestID` TEXT, PRIMARY KEY(`chatID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChatVideoChat_DAO` WHERE `chatID`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChatVideoChat_DAO` SET `chatID`=?,`isVideoChatRunning`=?,`sessionID`=?,`token`=?,`requestID`=? WHERE `chatID`=?";
    }
}
