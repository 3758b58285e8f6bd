/*
 * Maps ChatFilter_DAO objects to a SQLite table with an integer primary key id and a text column
 * data, by implementing DBFlow's ModelAdapter. The bind methods fill the placeholders of the
 * INSERT, UPDATE and DELETE strings defined further down, loadFromCursor turns a row back into a
 * model, and exists and every write find rows by id alone. Because id is a primitive int, it is
 * written on every insert and can never be bound as NULL.
 */
package com.minomex.www.carchat.DAO.Filters;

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

public final class ChatFilter_DAO_Table extends ModelAdapter<ChatFilter_DAO> {
  public static final Property<Integer> id = new Property<Integer>(ChatFilter_DAO.class, "id");

  public static final Property<String> data = new Property<String>(ChatFilter_DAO.class, "data");

  /**
   * Order matches the INSERT column list and the bind slots.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public ChatFilter_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatFilter_DAO> getModelClass() {
    return ChatFilter_DAO.class;
  }

  @Override
  public final ChatFilter_DAO newInstance() {
    return new ChatFilter_DAO();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting lets "id" and "`id`" map to the same property; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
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
  public final void bindToInsertValues(ContentValues contentValues, ChatFilter_DAO model) {
    // The int id is boxed and always put, so a model whose id was never set writes id 0.
    contentValues.put("`id`", model.id);
    contentValues.put("`data`", model.data != null ? model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChatFilter_DAO model,
      int start) {
    // The int widens to a long for bindLong; with start 0, id takes slot 1 and data slot 2.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChatFilter_DAO model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.data);
    // Slot 3 repeats id for the WHERE clause, so a model with id 7 overwrites only row 7.
    statement.bindLong(3, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChatFilter_DAO model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatFilter_DAO model) {
    // If the id column is absent or NULL the int getter yields 0, which looks the same as a stored
    // id of 0.
    model.id = cursor.getIntOrDefault("id");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(ChatFilter_DAO model, DatabaseWrapper wrapper) {
    // True when a count of rows with this model's id finds at least one.
    return SQLite.selectCountOf()
    .from(ChatFilter_DAO.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatFilter_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This plain INSERT always supplies id, so inserting a second model with an id already stored
    // breaks the primary key and SQLite rejects the statement.
    return "INSERT INTO `ChatFilter_DAO`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChatFilter_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatFilter_DAO` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`ChatFilter_DAO`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatFilter_DAO` SET `id`=?,`data`=? WHERE `id`=?";
  }
}
