/*
 * Maps ChatSearch_DAO objects to a two-column table with an integer id key and a text data value.
 * The id is not auto-increment, so every insert, update and delete binds the id the model holds
 * rather than letting the database choose one. The Property constants serve queries, the bind
 * methods fill statements in the column order of the SQL strings, and loadFromCursor reads id and
 * data back by name.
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

public final class ChatSearch_DAO_Table extends ModelAdapter<ChatSearch_DAO> {
  public static final Property<Integer> id = new Property(ChatSearch_DAO.class, "id");

  public static final Property<String> data = new Property(ChatSearch_DAO.class, "data");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public ChatSearch_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatSearch_DAO> getModelClass() {
    return ChatSearch_DAO.class;
  }

  @Override
  public final ChatSearch_DAO newInstance() {
    return new ChatSearch_DAO();
  }

  @Override
  public final Property getProperty(String name) {
    final String nameRel = QueryBuilder.quoteIfNeeded(name);
    switch(nameRel) {
      case "`id`":  {
        return id;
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
    return "`ChatSearch_DAO`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatSearch_DAO model) {
    values.put("`id`", model.id);
    values.put("`data`", model.data != null ? model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChatSearch_DAO model,
      int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChatSearch_DAO model) {
    statement.bindLong(1 , model.id);
    statement.bindStringOrNull(2 , model.data);
    statement.bindLong(3 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChatSearch_DAO model) {
    statement.bindLong(1 , model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatSearch_DAO model) {
    model.id = cursor.getIntOrDefault("id");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(ChatSearch_DAO model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(ChatSearch_DAO.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatSearch_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // The id is made the key through a PRIMARY KEY table constraint and has no AUTOINCREMENT, so
    // the value comes from the model.
    return "CREATE TABLE IF NOT EXISTS `ChatSearch_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatSearch_DAO`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatSearch_DAO` SET `id`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatSearch_DAO` WHERE `id`=?";
  }
}
