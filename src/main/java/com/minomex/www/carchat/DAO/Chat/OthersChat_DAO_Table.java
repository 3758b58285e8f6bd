/*
 * Maps OthersChat_DAO objects to and from a SQLite table with two text columns, chatID as primary
 * key and data, by extending DBFlow's ModelAdapter. The library fills insert, update and delete
 * statements through the bind methods, takes their SQL from the query getters, and rebuilds models
 * from rows in loadFromCursor. Placeholder positions in each bind method must stay in step with
 * the matching query string, and updates, deletes and exists locate a row only by chatID.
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

public final class OthersChat_DAO_Table extends ModelAdapter<OthersChat_DAO> {
  public static final Property<String> chatID = new Property<String>(OthersChat_DAO.class, "chatID");

  public static final Property<String> data = new Property<String>(OthersChat_DAO.class, "data");

  /**
   * Column order matches the INSERT column list and the bind slots, chatID first and data second.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID,data};

  public OthersChat_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OthersChat_DAO> getModelClass() {
    return OthersChat_DAO.class;
  }

  @Override
  public final OthersChat_DAO newInstance() {
    return new OthersChat_DAO();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "chatID" and "`chatID`" reach the same case; any other name, such as
    // a column of another table, falls through to the exception.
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
  public final void bindToInsertValues(ContentValues contentValues, OthersChat_DAO model) {
    // A null field is put as null, which ContentValues keeps as SQL NULL.
    contentValues.put("`chatID`", model.chatID != null ? model.chatID : null);
    contentValues.put("`data`", model.data != null ? model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OthersChat_DAO model,
      int start) {
    // The start offset shifts both slots when earlier placeholders are already taken; with start
    // 0, chatID fills slot 1 and data slot 2, as the INSERT text expects.
    statement.bindStringOrNull(1 + start, model.chatID);
    statement.bindStringOrNull(2 + start, model.data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OthersChat_DAO model) {
    statement.bindStringOrNull(1, model.chatID);
    statement.bindStringOrNull(2, model.data);
    // Slot 3 is the WHERE key, so a model whose chatID is "a" rewrites the row keyed "a"; changing
    // chatID on a loaded model targets a different row instead of renaming the old one.
    statement.bindStringOrNull(3, model.chatID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OthersChat_DAO model) {
    statement.bindStringOrNull(1, model.chatID);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OthersChat_DAO model) {
    // Columns are found by name, and the OrDefault getter leaves the field null rather than
    // failing when the column is absent or NULL.
    model.chatID = cursor.getStringOrDefault("chatID");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(OthersChat_DAO model, DatabaseWrapper wrapper) {
    // Counts rows whose chatID equals the model's and returns true when at least one matches.
    return SQLite.selectCountOf()
    .from(OthersChat_DAO.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OthersChat_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(chatID.eq(model.chatID));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OthersChat_DAO`(`chatID`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `OthersChat_DAO`(`chatID` TEXT, `data` TEXT, PRIMARY KEY(`chatID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OthersChat_DAO` WHERE `chatID`=?";
  }

  @Override
  public final String getTableName() {
    return "`OthersChat_DAO`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `OthersChat_DAO` SET `chatID`=?,`data`=? WHERE `chatID`=?";
  }
}
