/*
 * Maps ChatMessages_DAO objects to a table in which each row pairs a text chatID with a text data
 * value under an auto-increment integer id. The plain insert path omits id so SQLite assigns one,
 * and updateAutoIncrement then writes that id back into the model. The compiled-insert, update and
 * delete paths bind the id explicitly. exists treats an id of zero or below as an unsaved row and
 * returns false without querying.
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

public final class ChatMessages_DAO_Table extends ModelAdapter<ChatMessages_DAO> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property(ChatMessages_DAO.class, "id");

  public static final Property<String> chatID = new Property(ChatMessages_DAO.class, "chatID");

  public static final Property<String> data = new Property(ChatMessages_DAO.class, "data");

  /**
   * Three columns in table order; the bind methods below follow the same order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,chatID,data};

  public ChatMessages_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatMessages_DAO> getModelClass() {
    return ChatMessages_DAO.class;
  }

  @Override
  public final ChatMessages_DAO newInstance() {
    return new ChatMessages_DAO();
  }

  @Override
  public final Property getProperty(String name) {
    final String nameRel = QueryBuilder.quoteIfNeeded(name);
    switch(nameRel) {
      case "`id`":  {
        return id;
      }
      case "`chatID`":  {
        return chatID;
      }
      case "`data`":  {
        return data;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`ChatMessages_DAO`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void updateAutoIncrement(ChatMessages_DAO model, Number id) {
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ChatMessages_DAO model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatMessages_DAO model) {
    values.put("`chatID`", model.chatID != null ? model.chatID : null);
    values.put("`data`", model.data != null ? model.data : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChatMessages_DAO model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChatMessages_DAO model,
      int start) {
    statement.bindStringOrNull(1 + start, model.chatID);
    statement.bindStringOrNull(2 + start, model.data);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ChatMessages_DAO model) {
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChatMessages_DAO model) {
    statement.bindLong(1 , model.id);
    statement.bindStringOrNull(2 , model.chatID);
    statement.bindStringOrNull(3 , model.data);
    statement.bindLong(4 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChatMessages_DAO model) {
    statement.bindLong(1 , model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatMessages_DAO model) {
    model.id = cursor.getIntOrDefault("id");
    model.chatID = cursor.getStringOrDefault("chatID");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(ChatMessages_DAO model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf()
    .from(ChatMessages_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatMessages_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT on the INTEGER primary key lets SQLite supply ids for inserts that omit the
    // column.
    return "CREATE TABLE IF NOT EXISTS `ChatMessages_DAO`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chatID` TEXT, `data` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ChatMessages_DAO`(`chatID`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatMessages_DAO`(`id`,`chatID`,`data`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatMessages_DAO` SET `id`=?,`chatID`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatMessages_DAO` WHERE `id`=?";
  }
}
