/*
 * Maps PreChatData_DAO objects onto a SQLite table keyed by the text column chatID with one text
 * payload column, data, through DBFlow's ModelAdapter contract. Writes go through bind methods
 * that fill the placeholders of the INSERT, UPDATE and DELETE strings returned below, reads go
 * through loadFromCursor, and exists checks for a row by key. The slot numbers used in each bind
 * method depend on the column order written in those strings, so both must change together.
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

public final class PreChatData_DAO_Table extends ModelAdapter<PreChatData_DAO> {
  public static final Property<String> chatID = new Property<String>(PreChatData_DAO.class, "chatID");

  public static final Property<String> data = new Property<String>(PreChatData_DAO.class, "data");

  /**
   * Same order as the INSERT columns, which the insert binding relies on.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID,data};

  public PreChatData_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PreChatData_DAO> getModelClass() {
    return PreChatData_DAO.class;
  }

  @Override
  public final PreChatData_DAO newInstance() {
    return new PreChatData_DAO();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalises a bare name to its backtick form so the switch accepts "data" and "`data`" alike;
    // unknown names throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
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
  public final void bindToInsertValues(ContentValues contentValues, PreChatData_DAO model) {
    // Null fields end up as SQL NULL through ContentValues.
    contentValues.put("`chatID`", model.chatID != null ? model.chatID : null);
    contentValues.put("`data`", model.data != null ? model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PreChatData_DAO model,
      int start) {
    // Adding start lets a caller place this row's two values after slots it has already used;
    // start 0 gives chatID slot 1 and data slot 2.
    statement.bindStringOrNull(1 + start, model.chatID);
    statement.bindStringOrNull(2 + start, model.data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PreChatData_DAO model) {
    statement.bindStringOrNull(1, model.chatID);
    statement.bindStringOrNull(2, model.data);
    // The third slot feeds WHERE `chatID`=?, so the key written and the key matched are the same
    // value; editing chatID and updating acts on the row with the new key, not the old one.
    statement.bindStringOrNull(3, model.chatID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PreChatData_DAO model) {
    // The DELETE query has one placeholder, the key.
    statement.bindStringOrNull(1, model.chatID);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PreChatData_DAO model) {
    // Reads by column name; a missing or NULL column leaves the field null instead of throwing.
    model.chatID = cursor.getStringOrDefault("chatID");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(PreChatData_DAO model, DatabaseWrapper wrapper) {
    // Runs a count restricted by the key clause and yields true if any row has this chatID.
    return SQLite.selectCountOf()
    .from(PreChatData_DAO.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PreChatData_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(chatID.eq(model.chatID));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PreChatData_DAO`(`chatID`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PreChatData_DAO`(`chatID` TEXT, `data` TEXT, PRIMARY KEY(`chatID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PreChatData_DAO` WHERE `chatID`=?";
  }

  @Override
  public final String getTableName() {
    return "`PreChatData_DAO`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Slot order here is SET chatID, SET data, then the WHERE key, matching bindToUpdateStatement.
    return "UPDATE `PreChatData_DAO` SET `chatID`=?,`data`=? WHERE `chatID`=?";
  }
}
