/*
 * Maps OperatorChatData objects to and from the OperatorChatData SQLite table for DBFlow. The
 * property array, the INSERT and UPDATE statement texts and the bind methods all use one
 * eight-column order, id through messageType, so adding or reordering a column means changing all
 * of them together. Rows are identified by time, not id: the primary key, the exists check, the
 * update WHERE and the delete all use time, so two messages with equal time values map to the same
 * row.
 */
package com.minomex.www.carchat.Storage.OperatorChat;

import android.content.ContentValues;

import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class OperatorChatData_Table extends ModelAdapter<OperatorChatData> {

  /**
   * Typed column handles for building queries, for example time.eq(t) as used in the primary key
   * clause below.
   */
  public static final Property<Integer> id = new Property<Integer>(OperatorChatData.class, "id");

  public static final Property<Long> time = new Property<Long>(OperatorChatData.class, "time");

  public static final Property<String> subscriberID = new Property<String>(OperatorChatData.class, "subscriberID");

  public static final Property<String> senderID = new Property<String>(OperatorChatData.class, "senderID");

  public static final Property<String> receiverID = new Property<String>(OperatorChatData.class, "receiverID");

  public static final Property<String> message = new Property<String>(OperatorChatData.class, "message");

  public static final Property<Boolean> isRead = new Property<Boolean>(OperatorChatData.class, "isRead");

  /**
   * Stored as the enum constant's name() text, so renaming a constant makes older rows read back
   * with a null messageType.
   */
  public static final WrapperProperty<String, _ChatMessageType> messageType = new WrapperProperty<>(OperatorChatData.class, "messageType");

  /**
   * Same order as the column list of the INSERT statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,time,subscriberID,senderID,receiverID,message,isRead,messageType};

  public OperatorChatData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OperatorChatData> getModelClass() {
    return OperatorChatData.class;
  }

  @Override
  public final OperatorChatData newInstance() {
    return new OperatorChatData();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` reach the backtick-quoted cases; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`time`": {
        return time;
      }
      case "`subscriberID`": {
        return subscriberID;
      }
      case "`senderID`": {
        return senderID;
      }
      case "`receiverID`": {
        return receiverID;
      }
      case "`message`": {
        return message;
      }
      case "`isRead`": {
        return isRead;
      }
      case "`messageType`": {
        return messageType;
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
  public final void bindToInsertValues(ContentValues values, OperatorChatData model) {
    // isRead is written as 1 or 0 and messageType as its enum name, the same encoding the
    // statement binds use.
    values.put("`id`", model.id);
    values.put("`time`", model.time);
    values.put("`subscriberID`",model.subscriberID != null ? model.subscriberID : null);
    values.put("`senderID`",model.senderID != null ? model.senderID : null);
    values.put("`receiverID`",model.receiverID != null ? model.receiverID : null);
    values.put("`message`",model.message != null ? model.message : null);
    values.put("`isRead`", model.isRead ? 1 : 0);
    String ref = model.messageType != null  ? model.messageType.name() : null;
    values.put("`messageType`", ref != null ? ref : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OperatorChatData model,
                                    int start) {
    // Positions are offset by start so the values can fill placeholders that begin later in a
    // statement; with start 0, id goes to placeholder 1 and messageType to placeholder 8.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.time);
    statement.bindStringOrNull(3 + start,model.subscriberID != null ? model.subscriberID : null);
    statement.bindStringOrNull(4 + start,model.senderID != null ? model.senderID : null);
    statement.bindStringOrNull(5 + start,model.receiverID != null ? model.receiverID : null);
    statement.bindStringOrNull(6 + start,model.message != null ? model.message : null);
    statement.bindLong(7 + start, model.isRead ? 1L : 0L);
    String ref = model.messageType != null  ? model.messageType.name() : null;
    statement.bindStringOrNull(8 + start, ref != null ? ref : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OperatorChatData model) {
    // Placeholders 1 to 8 fill the SET list in the same order as the insert binds.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.time);
    statement.bindStringOrNull(3,model.subscriberID != null ? model.subscriberID : null);
    statement.bindStringOrNull(4,model.senderID != null ? model.senderID : null);
    statement.bindStringOrNull(5,model.receiverID != null ? model.receiverID : null);
    statement.bindStringOrNull(6,model.message != null ? model.message : null);
    statement.bindLong(7, model.isRead ? 1L : 0L);
    String ref = model.messageType != null  ? model.messageType.name() : null;
    statement.bindStringOrNull(8, ref != null ? ref : null);
    // Placeholder 9 is the WHERE time=? key, so the update hits the row whose time equals the
    // model's current time.
    statement.bindLong(9, model.time);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OperatorChatData model) {
    // Only the time key is needed, matching the single placeholder of the delete query.
    statement.bindLong(1, model.time);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OperatorChatData model) {
    // The OrDefault getters give 0 for a missing or null numeric column and null for a missing or
    // null string.
    model.id = cursor.getIntOrDefault("id");
    model.time = cursor.getLongOrDefault("time");
    model.subscriberID = cursor.getStringOrDefault("subscriberID");
    model.senderID = cursor.getStringOrDefault("senderID");
    model.receiverID = cursor.getStringOrDefault("receiverID");
    model.message = cursor.getStringOrDefault("message");
    // Looked up by index so a missing or null isRead column yields false instead of failing.
    int index_isRead = cursor.getColumnIndex("isRead");
    if (index_isRead != -1 && !cursor.isNull(index_isRead)) {
      model.isRead = cursor.getBoolean(index_isRead);
    } else {
      model.isRead = false;
    }
    int index_messageType = cursor.getColumnIndex("messageType");
    if (index_messageType != -1 && !cursor.isNull(index_messageType)) {
      // Wrapper Class
      try {
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException,
        // which is caught and leaves messageType null.
        model.messageType =_ChatMessageType.valueOf(cursor.getString(index_messageType));
      } catch (IllegalArgumentException e) {
        model.messageType = null;
      }
    } else {
      model.messageType = null;
    }
  }

  @Override
  public final boolean exists(OperatorChatData model, DatabaseWrapper wrapper) {
    // True when at least one row has the model's time.
    return SQLite.selectCountOf()
    .from(OperatorChatData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OperatorChatData model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Time alone forms the key; id plays no part in identifying a row.
    clause.and(time.eq(model.time));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OperatorChatData`(`id`,`time`,`subscriberID`,`senderID`,`receiverID`,`message`,`isRead`,`messageType`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id carries no key or unique constraint, while time is the PRIMARY KEY, so a second insert
    // with the same time conflicts. IF NOT EXISTS makes this a no-op on an existing table, so
    // editing columns here does not change a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `OperatorChatData`(`id` INTEGER, `time` INTEGER, `subscriberID` TEXT, `senderID` TEXT, `receiverID` TEXT, `message` TEXT, `isRead` INTEGER, `messageType` TEXT, PRIMARY KEY(`time`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OperatorChatData` WHERE `time`=?";
  }

  @Override
  public final String getTableName() {
    return "`OperatorChatData`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // time appears in both SET and WHERE, which lets the bound model value rewrite the key of the
    // matched row.
    return "UPDATE `OperatorChatData` SET `id`=?,`time`=?,`subscriberID`=?,`senderID`=?,`receiverID`=?,`message`=?,`isRead`=?,`messageType`=? WHERE `time`=?";
  }
}
