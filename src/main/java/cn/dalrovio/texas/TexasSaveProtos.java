/*
 * Defines the saved game state as three protobuf-lite message types: GameSaveData is the root, and
 * it holds one SystemSetting in ss and a list of UserDataSave records in uds. Each message is
 * filled only through its nested Builder, either by setters or by mergeFrom reading wire tags from
 * a CodedInputStream. build, buildParsed or buildPartial then hands the message out and leaves
 * that builder unusable. writeTo emits the set fields in field-number order, using sizes memoized
 * by getSerializedSize. Required fields are checked by isInitialized, recursively for nested
 * messages, and the parse paths turn a missing one into an InvalidProtocolBufferException.
 */
package cn.dalrovio.texas;

/**
 * Holder class with a private constructor: it is never instantiated and only carries the nested
 * message types and static hooks.
 */
public final class TexasSaveProtos {
  private TexasSaveProtos() {}
  /**
   * Nothing is registered, since none of the three messages declares extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite register) {
  }
  /**
   * Root record: required lastuid, logout and ss, any number of uds entries, and an optional
   * lastloginusername. Only the nested Builder writes the private fields.
   */
  public static final class GameSaveData extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GameSaveData.newBuilder() to construct.
    private GameSaveData() {
      // initFields sets ss_ to the SystemSetting default instance instead of null, so getSs() on a
      // fresh message never returns null.
      initFields();
    }
    /**
     * Skips initFields and is used only by the static block, which calls initFields itself
     * afterwards when it builds the default instance.
     */
    private GameSaveData(boolean noInit) {}
    
    /**
     * Shared instance with no has-flag set; the mergeFrom methods compare against it by identity
     * to skip useless work.
     */
    private static final GameSaveData defaultInstance;
    public static GameSaveData getDefaultInstance() {
      return defaultInstance;
    }
    
    public GameSaveData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required uint32 lastuid = 1;
    public static final int LASTUID_FIELD_NUMBER = 1;
    /**
     * Each scalar field pairs a value with a has-flag. The flag, not the value, decides whether
     * the field is written and whether isInitialized passes, so a lastuid explicitly set to 0
     * still counts as present.
     */
    private boolean hasLastuid;
    /**
     * uint32 on the wire but held in a Java int, so values above 2147483647 read back negative:
     * for example 4294967295 gives -1.
     */
    private int lastuid_ = 0;
    public boolean hasLastuid() { return hasLastuid; }
    public int getLastuid() { return lastuid_; }
    
    // required bool logout = 2;
    public static final int LOGOUT_FIELD_NUMBER = 2;
    private boolean hasLogout;
    private boolean logout_ = false;
    public boolean hasLogout() { return hasLogout; }
    public boolean getLogout() { return logout_; }
    
    // required SystemSetting ss = 3;
    public static final int SS_FIELD_NUMBER = 3;
    private boolean hasSs;
    private cn.dalrovio.texas.TexasSaveProtos.SystemSetting ss_;
    public boolean hasSs() { return hasSs; }
    /**
     * Never null: either the default SystemSetting from initFields or a value set through the
     * builder, whose setters reject null.
     */
    public cn.dalrovio.texas.TexasSaveProtos.SystemSetting getSs() { return ss_; }
    
    // repeated UserDataSave uds = 4;
    public static final int UDS_FIELD_NUMBER = 4;
    /**
     * Starts as the shared immutable empty list. The builder swaps in an ArrayList on the first
     * add, and buildPartial wraps that list read-only.
     */
    private java.util.List<cn.dalrovio.texas.TexasSaveProtos.UserDataSave> uds_ =
      java.util.Collections.emptyList();
    /**
     * Returns the field itself; on a built message it is either the immutable empty list or an
     * unmodifiable wrapper, so callers cannot change it.
     */
    public java.util.List<cn.dalrovio.texas.TexasSaveProtos.UserDataSave> getUdsList() {
      return uds_;
    }
    public int getUdsCount() { return uds_.size(); }
    /**
     * index must be in 0..getUdsCount()-1, otherwise the list throws IndexOutOfBoundsException.
     */
    public cn.dalrovio.texas.TexasSaveProtos.UserDataSave getUds(int index) {
      return uds_.get(index);
    }
    
    // optional string lastloginusername = 5;
    public static final int LASTLOGINUSERNAME_FIELD_NUMBER = 5;
    private boolean hasLastloginusername;
    private java.lang.String lastloginusername_ = "";
    public boolean hasLastloginusername() { return hasLastloginusername; }
    public java.lang.String getLastloginusername() { return lastloginusername_; }
    
    /**
     * Only ss needs setup because a message-typed field has no literal initializer; the scalar and
     * string fields take theirs from their declarations.
     */
    private void initFields() {
      ss_ = cn.dalrovio.texas.TexasSaveProtos.SystemSetting.getDefaultInstance();
    }
    /**
     * Checks the three required flags, then recurses into ss and every uds element;
     * lastloginusername is optional and not checked. Example: all top-level flags set but one uds
     * entry lacking password returns false.
     */
    public final boolean isInitialized() {
      if (!hasLastuid) return false;
      if (!hasLogout) return false;
      if (!hasSs) return false;
      if (!getSs().isInitialized()) return false;
      for (cn.dalrovio.texas.TexasSaveProtos.UserDataSave element : getUdsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computing the size first memoizes it here and in every nested message, so writeMessage can
      // write the length prefixes for ss and each uds entry from cached values.
      getSerializedSize();
      // Only fields whose has-flag is set are written. uds writes one tag-4 record per element, so
      // an empty list writes nothing at all.
      if (hasLastuid()) {
        output.writeUInt32(1, getLastuid());
      }
      if (hasLogout()) {
        output.writeBool(2, getLogout());
      }
      if (hasSs()) {
        output.writeMessage(3, getSs());
      }
      for (cn.dalrovio.texas.TexasSaveProtos.UserDataSave element : getUdsList()) {
        output.writeMessage(4, element);
      }
      if (hasLastloginusername()) {
        output.writeString(5, getLastloginusername());
      }
    }
    
    /**
     * -1 means not yet computed, because a real size is never negative. The cache is never
     * cleared; this holds only because a built message is no longer changed by its builder.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Each present field adds its tag plus its payload. Example: lastuid=300 costs 1 tag byte
      // and 2 varint bytes, 3 in all. logout costs 2. A complete ss costs 1 tag byte, 1 length
      // byte and its own 4, 6 in all.
      size = 0;
      if (hasLastuid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, getLastuid());
      }
      if (hasLogout()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, getLogout());
      }
      if (hasSs()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getSs());
      }
      for (cn.dalrovio.texas.TexasSaveProtos.UserDataSave element : getUdsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, element);
      }
      if (hasLastloginusername()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getLastloginusername());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parseFrom overload fills a fresh Builder through mergeFrom and finishes with
     * buildParsed. A payload missing a required field therefore fails with
     * InvalidProtocolBufferException instead of yielding a partial message.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
               .buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
               .buildParsed();
    }
    /**
     * Treats the rest of the stream as one message; parseDelimitedFrom is the variant for streams
     * that carry several length-prefixed messages.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
               .buildParsed();
    }
    /**
     * Expects a varint length before the message. Returns null when mergeDelimitedFrom reports
     * false, meaning no further message was available, so null marks the end of a sequence.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.GameSaveData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call yields a builder that owns a fresh message, and each builder produces at most one
     * built message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies every present field of prototype into a new builder, so the copy can be changed
     * without touching prototype.
     */
    public static Builder newBuilder(cn.dalrovio.texas.TexasSaveProtos.GameSaveData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The new builder starts from this message's fields; uds entries are added to a new list
     * rather than sharing this message's list.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Owns one mutable message in result and writes its private fields directly. Once buildPartial
     * hands that message out, result is null and any later call that touches it fails.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          cn.dalrovio.texas.TexasSaveProtos.GameSaveData, Builder> {
      /**
       * Non-null from create() until the first build; clear(), the setters and mergeFrom all need
       * it.
       */
      private cn.dalrovio.texas.TexasSaveProtos.GameSaveData result;
      
      // Construct using cn.dalrovio.texas.TexasSaveProtos.GameSaveData.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        // Uses the initializing constructor, not the noInit one, so ss_ starts as the default
        // SystemSetting.
        builder.result = new cn.dalrovio.texas.TexasSaveProtos.GameSaveData();
        return builder;
      }
      
      /**
       * Gives the base builder class the message currently under construction.
       */
      protected cn.dalrovio.texas.TexasSaveProtos.GameSaveData internalGetResult() {
        return result;
      }
      
      /**
       * Drops every field by starting over with a new message; refused after build because this
       * builder no longer owns one.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new cn.dalrovio.texas.TexasSaveProtos.GameSaveData();
        return this;
      }
      
      /**
       * Copies the current state into an independent builder with its own uds list.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public cn.dalrovio.texas.TexasSaveProtos.GameSaveData getDefaultInstanceForType() {
        return cn.dalrovio.texas.TexasSaveProtos.GameSaveData.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The result != null guard lets a second build() reach buildPartial's IllegalStateException
       * instead of a NullPointerException inside isInitialized.
       */
      public cn.dalrovio.texas.TexasSaveProtos.GameSaveData build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used by the parse paths: a missing required field becomes an
       * InvalidProtocolBufferException, the checked exception those methods declare.
       */
      private cn.dalrovio.texas.TexasSaveProtos.GameSaveData buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the required-field check, so it can return an incomplete message. The nested parses
       * in mergeFrom rely on this and leave the check to the outer buildParsed.
       */
      public cn.dalrovio.texas.TexasSaveProtos.GameSaveData buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity test against the shared empty list. An untouched uds stays that immutable
        // singleton, and any ArrayList gets a read-only wrapper, so the built message cannot be
        // changed through getUdsList.
        if (result.uds_ != java.util.Collections.EMPTY_LIST) {
          result.uds_ =
            java.util.Collections.unmodifiableList(result.uds_);
        }
        cn.dalrovio.texas.TexasSaveProtos.GameSaveData returnMe = result;
        // Clearing result hands ownership to the caller, so later setters on this builder cannot
        // alter the message it returned.
        result = null;
        return returnMe;
      }
      
      /**
       * Scalars and lastloginusername in other overwrite ours only where other has them set; ss is
       * merged field by field and uds is appended. Example: ours with lastuid 5 and 2 uds entries,
       * merged with other having lastuid 9 and 3 entries, gives lastuid 9 and 5 entries.
       */
      public Builder mergeFrom(cn.dalrovio.texas.TexasSaveProtos.GameSaveData other) {
        // The default instance has no field set, so merging it would change nothing.
        if (other == cn.dalrovio.texas.TexasSaveProtos.GameSaveData.getDefaultInstance()) return this;
        if (other.hasLastuid()) {
          setLastuid(other.getLastuid());
        }
        if (other.hasLogout()) {
          setLogout(other.getLogout());
        }
        if (other.hasSs()) {
          mergeSs(other.getSs());
        }
        if (!other.uds_.isEmpty()) {
          // The current list may still be the immutable empty list, which rejects addAll, so a
          // mutable one is put in first.
          if (result.uds_.isEmpty()) {
            result.uds_ = new java.util.ArrayList<cn.dalrovio.texas.TexasSaveProtos.UserDataSave>();
          }
          result.uds_.addAll(other.uds_);
        }
        if (other.hasLastloginusername()) {
          setLastloginusername(other.getLastloginusername());
        }
        return this;
      }
      
      /**
       * Reads tags until the input ends; each tag is the field number shifted left by three, or'ed
       * with the wire type. A repeated field number is applied again: the last lastuid wins, ss
       * merges and uds grows.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          // readTag returns 0 at the end of input, which ends the loop normally.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Tags not matched by any case are skipped; a false result ends this message.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 8 is field 1 shifted left by three with varint type 0.
            case 8: {
              setLastuid(input.readUInt32());
              break;
            }
            case 16: {
              setLogout(input.readBool());
              break;
            }
            // 26 is field 3 with length-delimited type 2. Starting from the current ss makes a
            // second ss record merge into the first instead of replacing it.
            case 26: {
              cn.dalrovio.texas.TexasSaveProtos.SystemSetting.Builder subBuilder = cn.dalrovio.texas.TexasSaveProtos.SystemSetting.newBuilder();
              if (hasSs()) {
                subBuilder.mergeFrom(getSs());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial leaves the required check on ss to isInitialized on the whole
              // message.
              setSs(subBuilder.buildPartial());
              break;
            }
            // 34 is field 4 with type 2; every record appends a new entry, independent of earlier
            // ones.
            case 34: {
              cn.dalrovio.texas.TexasSaveProtos.UserDataSave.Builder subBuilder = cn.dalrovio.texas.TexasSaveProtos.UserDataSave.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addUds(subBuilder.buildPartial());
              break;
            }
            // 42 is field 5 with type 2; a later occurrence overwrites an earlier one.
            case 42: {
              setLastloginusername(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required uint32 lastuid = 1;
      public boolean hasLastuid() {
        return result.hasLastuid();
      }
      public int getLastuid() {
        return result.getLastuid();
      }
      /**
       * Sets the has-flag together with the value, so even 0 is written and counts for
       * isInitialized.
       */
      public Builder setLastuid(int value) {
        result.hasLastuid = true;
        result.lastuid_ = value;
        return this;
      }
      /**
       * Clearing drops the has-flag and zeroes the value. The field is then no longer written, and
       * the message fails isInitialized until the field is set again.
       */
      public Builder clearLastuid() {
        result.hasLastuid = false;
        result.lastuid_ = 0;
        return this;
      }
      
      // required bool logout = 2;
      public boolean hasLogout() {
        return result.hasLogout();
      }
      public boolean getLogout() {
        return result.getLogout();
      }
      public Builder setLogout(boolean value) {
        result.hasLogout = true;
        result.logout_ = value;
        return this;
      }
      public Builder clearLogout() {
        result.hasLogout = false;
        result.logout_ = false;
        return this;
      }
      
      // required SystemSetting ss = 3;
      public boolean hasSs() {
        return result.hasSs();
      }
      public cn.dalrovio.texas.TexasSaveProtos.SystemSetting getSs() {
        return result.getSs();
      }
      /**
       * Rejects null here rather than leaving it to surface later while writing.
       */
      public Builder setSs(cn.dalrovio.texas.TexasSaveProtos.SystemSetting value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSs = true;
        result.ss_ = value;
        return this;
      }
      /**
       * Calls build() on the given builder, which throws if its soundeffect or vibrate is missing
       * and leaves that builder spent.
       */
      public Builder setSs(cn.dalrovio.texas.TexasSaveProtos.SystemSetting.Builder builderForValue) {
        result.hasSs = true;
        result.ss_ = builderForValue.build();
        return this;
      }
      /**
       * If ss is set to something other than the default instance, fields set in value overwrite
       * the matching fields of the current ss; otherwise value is taken as is. Example:
       * {soundeffect=true} merged with {vibrate=false} gives {soundeffect=true, vibrate=false}.
       */
      public Builder mergeSs(cn.dalrovio.texas.TexasSaveProtos.SystemSetting value) {
        if (result.hasSs() &&
            result.ss_ != cn.dalrovio.texas.TexasSaveProtos.SystemSetting.getDefaultInstance()) {
          result.ss_ =
            cn.dalrovio.texas.TexasSaveProtos.SystemSetting.newBuilder(result.ss_).mergeFrom(value).buildPartial();
        } else {
          result.ss_ = value;
        }
        result.hasSs = true;
        return this;
      }
      /**
       * Resets to the default SystemSetting so that getSs() stays non-null.
       */
      public Builder clearSs() {
        result.hasSs = false;
        result.ss_ = cn.dalrovio.texas.TexasSaveProtos.SystemSetting.getDefaultInstance();
        return this;
      }
      
      // repeated UserDataSave uds = 4;
      public java.util.List<cn.dalrovio.texas.TexasSaveProtos.UserDataSave> getUdsList() {
        return java.util.Collections.unmodifiableList(result.uds_);
      }
      public int getUdsCount() {
        return result.getUdsCount();
      }
      public cn.dalrovio.texas.TexasSaveProtos.UserDataSave getUds(int index) {
        return result.getUds(index);
      }
      /**
       * Replaces an existing entry only: index must already exist, because set never grows the
       * list.
       */
      public Builder setUds(int index, cn.dalrovio.texas.TexasSaveProtos.UserDataSave value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.uds_.set(index, value);
        return this;
      }
      public Builder setUds(int index, cn.dalrovio.texas.TexasSaveProtos.UserDataSave.Builder builderForValue) {
        result.uds_.set(index, builderForValue.build());
        return this;
      }
      /**
       * The field may still hold the immutable empty list, from construction or from clearUds, so
       * an ArrayList replaces it before the first add.
       */
      public Builder addUds(cn.dalrovio.texas.TexasSaveProtos.UserDataSave value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.uds_.isEmpty()) {
          result.uds_ = new java.util.ArrayList<cn.dalrovio.texas.TexasSaveProtos.UserDataSave>();
        }
        result.uds_.add(value);
        return this;
      }
      /**
       * Calls build() on the given builder, which throws if its uid, type, name or password is
       * missing.
       */
      public Builder addUds(cn.dalrovio.texas.TexasSaveProtos.UserDataSave.Builder builderForValue) {
        if (result.uds_.isEmpty()) {
          result.uds_ = new java.util.ArrayList<cn.dalrovio.texas.TexasSaveProtos.UserDataSave>();
        }
        result.uds_.add(builderForValue.build());
        return this;
      }
      /**
       * Once the list is mutable, hands the values to the base builder's addAll helper, which
       * appends them to that list.
       */
      public Builder addAllUds(
          java.lang.Iterable<? extends cn.dalrovio.texas.TexasSaveProtos.UserDataSave> values) {
        if (result.uds_.isEmpty()) {
          result.uds_ = new java.util.ArrayList<cn.dalrovio.texas.TexasSaveProtos.UserDataSave>();
        }
        super.addAll(values, result.uds_);
        return this;
      }
      /**
       * Goes back to the shared immutable empty list; the next add puts in a new ArrayList.
       */
      public Builder clearUds() {
        result.uds_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional string lastloginusername = 5;
      public boolean hasLastloginusername() {
        return result.hasLastloginusername();
      }
      public java.lang.String getLastloginusername() {
        return result.getLastloginusername();
      }
      /**
       * Null is refused; leaving this optional field unset is done with clearLastloginusername
       * instead.
       */
      public Builder setLastloginusername(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLastloginusername = true;
        result.lastloginusername_ = value;
        return this;
      }
      public Builder clearLastloginusername() {
        result.hasLastloginusername = false;
        // Takes the default instance's value, so getLastloginusername keeps returning a non-null
        // string.
        result.lastloginusername_ = getDefaultInstance().getLastloginusername();
        return this;
      }
    }
    
    static {
      // Built with the noInit constructor; initFields fills ss_ only after internalForceInit has
      // ensured that the outer class is initialized.
      defaultInstance = new GameSaveData(true);
      // Invoking a static method makes the JVM initialize TexasSaveProtos before the default
      // instance is completed.
      cn.dalrovio.texas.TexasSaveProtos.internalForceInit();
      defaultInstance.initFields();
    }
  }
  
  /**
   * Two required booleans; isInitialized passes only when both have been set, whatever their
   * values.
   */
  public static final class SystemSetting extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SystemSetting.newBuilder() to construct.
    private SystemSetting() {
      initFields();
    }
    /**
     * As in GameSaveData, lets the static block create the default instance without running
     * initFields first.
     */
    private SystemSetting(boolean noInit) {}
    
    private static final SystemSetting defaultInstance;
    public static SystemSetting getDefaultInstance() {
      return defaultInstance;
    }
    
    public SystemSetting getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required bool soundeffect = 1;
    public static final int SOUNDEFFECT_FIELD_NUMBER = 1;
    /**
     * An explicitly set false is still present; hasSoundeffect, not the value, tells an explicit
     * false from never set.
     */
    private boolean hasSoundeffect;
    private boolean soundeffect_ = false;
    public boolean hasSoundeffect() { return hasSoundeffect; }
    public boolean getSoundeffect() { return soundeffect_; }
    
    // required bool vibrate = 2;
    public static final int VIBRATE_FIELD_NUMBER = 2;
    private boolean hasVibrate;
    private boolean vibrate_ = false;
    public boolean hasVibrate() { return hasVibrate; }
    public boolean getVibrate() { return vibrate_; }
    
    /**
     * Nothing to set up, because both fields are booleans with initializers.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      if (!hasSoundeffect) return false;
      if (!hasVibrate) return false;
      return true;
    }
    
    /**
     * An unset flag is simply not written, so an incomplete SystemSetting still serializes; only
     * the parse and build paths reject it.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (hasSoundeffect()) {
        output.writeBool(1, getSoundeffect());
      }
      if (hasVibrate()) {
        output.writeBool(2, getVibrate());
      }
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Each set flag costs one tag byte plus one value byte, so a complete SystemSetting is 4
      // bytes and an empty one 0.
      size = 0;
      if (hasSoundeffect()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, getSoundeffect());
      }
      if (hasVibrate()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, getVibrate());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parses through a builder and buildParsed like GameSaveData; a payload lacking either flag is
     * rejected.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
               .buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
               .buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
               .buildParsed();
    }
    /**
     * Returns null when mergeDelimitedFrom finds no further message.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.SystemSetting parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(cn.dalrovio.texas.TexasSaveProtos.SystemSetting prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Same single-use ownership as GameSaveData.Builder: result becomes null once the message is
     * built.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          cn.dalrovio.texas.TexasSaveProtos.SystemSetting, Builder> {
      private cn.dalrovio.texas.TexasSaveProtos.SystemSetting result;
      
      // Construct using cn.dalrovio.texas.TexasSaveProtos.SystemSetting.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new cn.dalrovio.texas.TexasSaveProtos.SystemSetting();
        return builder;
      }
      
      protected cn.dalrovio.texas.TexasSaveProtos.SystemSetting internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new cn.dalrovio.texas.TexasSaveProtos.SystemSetting();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public cn.dalrovio.texas.TexasSaveProtos.SystemSetting getDefaultInstanceForType() {
        return cn.dalrovio.texas.TexasSaveProtos.SystemSetting.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The guard lets a repeated build reach buildPartial's IllegalStateException.
       */
      public cn.dalrovio.texas.TexasSaveProtos.SystemSetting build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private cn.dalrovio.texas.TexasSaveProtos.SystemSetting buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * No list fields, so nothing needs wrapping before the hand-over.
       */
      public cn.dalrovio.texas.TexasSaveProtos.SystemSetting buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        cn.dalrovio.texas.TexasSaveProtos.SystemSetting returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Copies each flag that other has set; a flag set only in ours is kept.
       */
      public Builder mergeFrom(cn.dalrovio.texas.TexasSaveProtos.SystemSetting other) {
        if (other == cn.dalrovio.texas.TexasSaveProtos.SystemSetting.getDefaultInstance()) return this;
        if (other.hasSoundeffect()) {
          setSoundeffect(other.getSoundeffect());
        }
        if (other.hasVibrate()) {
          setVibrate(other.getVibrate());
        }
        return this;
      }
      
      /**
       * 8 and 16 are fields 1 and 2 as varints; other tags are skipped, and tag 0 or a false skip
       * result ends the message.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              setSoundeffect(input.readBool());
              break;
            }
            case 16: {
              setVibrate(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // required bool soundeffect = 1;
      public boolean hasSoundeffect() {
        return result.hasSoundeffect();
      }
      public boolean getSoundeffect() {
        return result.getSoundeffect();
      }
      /**
       * Marks the field present, which isInitialized requires even when value is false.
       */
      public Builder setSoundeffect(boolean value) {
        result.hasSoundeffect = true;
        result.soundeffect_ = value;
        return this;
      }
      /**
       * After clearing, the field counts as missing again.
       */
      public Builder clearSoundeffect() {
        result.hasSoundeffect = false;
        result.soundeffect_ = false;
        return this;
      }
      
      // required bool vibrate = 2;
      public boolean hasVibrate() {
        return result.hasVibrate();
      }
      public boolean getVibrate() {
        return result.getVibrate();
      }
      public Builder setVibrate(boolean value) {
        result.hasVibrate = true;
        result.vibrate_ = value;
        return this;
      }
      public Builder clearVibrate() {
        result.hasVibrate = false;
        result.vibrate_ = false;
        return this;
      }
    }
    
    static {
      // Same two-step default-instance setup; initFields has no work here.
      defaultInstance = new SystemSetting(true);
      cn.dalrovio.texas.TexasSaveProtos.internalForceInit();
      defaultInstance.initFields();
    }
  }
  
  /**
   * Four required fields (uid, type, name, password) and two optional uint32 fields BB and st;
   * isInitialized ignores the optional two.
   */
  public static final class UserDataSave extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UserDataSave.newBuilder() to construct.
    private UserDataSave() {
      initFields();
    }
    private UserDataSave(boolean noInit) {}
    
    private static final UserDataSave defaultInstance;
    public static UserDataSave getDefaultInstance() {
      return defaultInstance;
    }
    
    public UserDataSave getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required uint32 uid = 1;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Like lastuid, held in an int, so uint32 values above 2147483647 read back negative.
     */
    private boolean hasUid;
    private int uid_ = 0;
    public boolean hasUid() { return hasUid; }
    public int getUid() { return uid_; }
    
    // required uint32 type = 2;
    public static final int TYPE_FIELD_NUMBER = 2;
    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    
    // required string name = 3;
    public static final int NAME_FIELD_NUMBER = 3;
    private boolean hasName;
    private java.lang.String name_ = "";
    public boolean hasName() { return hasName; }
    public java.lang.String getName() { return name_; }
    
    // required string password = 4;
    public static final int PASSWORD_FIELD_NUMBER = 4;
    private boolean hasPassword;
    private java.lang.String password_ = "";
    public boolean hasPassword() { return hasPassword; }
    public java.lang.String getPassword() { return password_; }
    
    // optional uint32 BB = 5;
    public static final int BB_FIELD_NUMBER = 5;
    /**
     * Optional: a record without it is still complete and getBB returns 0, so hasBB is what tells
     * unset from an explicit 0.
     */
    private boolean hasBB;
    private int bB_ = 0;
    public boolean hasBB() { return hasBB; }
    public int getBB() { return bB_; }
    
    // optional uint32 st = 6;
    public static final int ST_FIELD_NUMBER = 6;
    private boolean hasSt;
    private int st_ = 0;
    public boolean hasSt() { return hasSt; }
    public int getSt() { return st_; }
    
    private void initFields() {
    }
    /**
     * Checks only the four required flags; there is no nested message to recurse into.
     */
    public final boolean isInitialized() {
      if (!hasUid) return false;
      if (!hasType) return false;
      if (!hasName) return false;
      if (!hasPassword) return false;
      return true;
    }
    
    /**
     * Writes fields 1 to 6 in order, skipping any field whose flag is clear.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (hasUid()) {
        output.writeUInt32(1, getUid());
      }
      if (hasType()) {
        output.writeUInt32(2, getType());
      }
      if (hasName()) {
        output.writeString(3, getName());
      }
      if (hasPassword()) {
        output.writeString(4, getPassword());
      }
      if (hasBB()) {
        output.writeUInt32(5, getBB());
      }
      if (hasSt()) {
        output.writeUInt32(6, getSt());
      }
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // A string costs a tag byte, a length varint and its UTF-8 bytes: name "abc" gives 1 + 1 + 3
      // = 5. A uid of 1 gives 2.
      size = 0;
      if (hasUid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, getUid());
      }
      if (hasType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, getType());
      }
      if (hasName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getName());
      }
      if (hasPassword()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getPassword());
      }
      if (hasBB()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, getBB());
      }
      if (hasSt()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, getSt());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parses the same way as the other two messages; a record missing password or any other
     * required field is rejected with InvalidProtocolBufferException.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
               .buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
               .buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
               .buildParsed();
    }
    /**
     * Returns null when no further length-prefixed record is available.
     */
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
    }
    public static cn.dalrovio.texas.TexasSaveProtos.UserDataSave parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(cn.dalrovio.texas.TexasSaveProtos.UserDataSave prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          cn.dalrovio.texas.TexasSaveProtos.UserDataSave, Builder> {
      private cn.dalrovio.texas.TexasSaveProtos.UserDataSave result;
      
      // Construct using cn.dalrovio.texas.TexasSaveProtos.UserDataSave.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new cn.dalrovio.texas.TexasSaveProtos.UserDataSave();
        return builder;
      }
      
      protected cn.dalrovio.texas.TexasSaveProtos.UserDataSave internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new cn.dalrovio.texas.TexasSaveProtos.UserDataSave();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public cn.dalrovio.texas.TexasSaveProtos.UserDataSave getDefaultInstanceForType() {
        return cn.dalrovio.texas.TexasSaveProtos.UserDataSave.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public cn.dalrovio.texas.TexasSaveProtos.UserDataSave build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private cn.dalrovio.texas.TexasSaveProtos.UserDataSave buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * No list fields, so the message is handed over as is.
       */
      public cn.dalrovio.texas.TexasSaveProtos.UserDataSave buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        cn.dalrovio.texas.TexasSaveProtos.UserDataSave returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Each field set in other overwrites ours, and fields set only in ours survive. Example:
       * {uid=1, name="a"} merged with {name="b", st=7} gives {uid=1, name="b", st=7}.
       */
      public Builder mergeFrom(cn.dalrovio.texas.TexasSaveProtos.UserDataSave other) {
        if (other == cn.dalrovio.texas.TexasSaveProtos.UserDataSave.getDefaultInstance()) return this;
        if (other.hasUid()) {
          setUid(other.getUid());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasPassword()) {
          setPassword(other.getPassword());
        }
        if (other.hasBB()) {
          setBB(other.getBB());
        }
        if (other.hasSt()) {
          setSt(other.getSt());
        }
        return this;
      }
      
      /**
       * 8 uid, 16 type, 40 BB and 48 st are varints (field shifted left by three); 26 name and 34
       * password are length-delimited (field shifted left by three, or'ed with 2). A repeated tag
       * overwrites the earlier value.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              setUid(input.readUInt32());
              break;
            }
            case 16: {
              setType(input.readUInt32());
              break;
            }
            case 26: {
              setName(input.readString());
              break;
            }
            case 34: {
              setPassword(input.readString());
              break;
            }
            case 40: {
              setBB(input.readUInt32());
              break;
            }
            case 48: {
              setSt(input.readUInt32());
              break;
            }
          }
        }
      }
      
      
      // required uint32 uid = 1;
      public boolean hasUid() {
        return result.hasUid();
      }
      public int getUid() {
        return result.getUid();
      }
      public Builder setUid(int value) {
        result.hasUid = true;
        result.uid_ = value;
        return this;
      }
      public Builder clearUid() {
        result.hasUid = false;
        result.uid_ = 0;
        return this;
      }
      
      // required uint32 type = 2;
      public boolean hasType() {
        return result.hasType();
      }
      public int getType() {
        return result.getType();
      }
      public Builder setType(int value) {
        result.hasType = true;
        result.type_ = value;
        return this;
      }
      public Builder clearType() {
        result.hasType = false;
        result.type_ = 0;
        return this;
      }
      
      // required string name = 3;
      public boolean hasName() {
        return result.hasName();
      }
      public java.lang.String getName() {
        return result.getName();
      }
      /**
       * Null is rejected at set time, since the field is required and always written as a string.
       */
      public Builder setName(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasName = true;
        result.name_ = value;
        return this;
      }
      /**
       * Takes the default instance's value and drops the flag, so the record fails isInitialized
       * until a name is set again.
       */
      public Builder clearName() {
        result.hasName = false;
        result.name_ = getDefaultInstance().getName();
        return this;
      }
      
      // required string password = 4;
      public boolean hasPassword() {
        return result.hasPassword();
      }
      public java.lang.String getPassword() {
        return result.getPassword();
      }
      public Builder setPassword(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPassword = true;
        result.password_ = value;
        return this;
      }
      /**
       * Same reset as clearName: the record is incomplete until a password is set again.
       */
      public Builder clearPassword() {
        result.hasPassword = false;
        result.password_ = getDefaultInstance().getPassword();
        return this;
      }
      
      // optional uint32 BB = 5;
      public boolean hasBB() {
        return result.hasBB();
      }
      public int getBB() {
        return result.getBB();
      }
      /**
       * Optional field: build() succeeds whether or not it is set.
       */
      public Builder setBB(int value) {
        result.hasBB = true;
        result.bB_ = value;
        return this;
      }
      public Builder clearBB() {
        result.hasBB = false;
        result.bB_ = 0;
        return this;
      }
      
      // optional uint32 st = 6;
      public boolean hasSt() {
        return result.hasSt();
      }
      public int getSt() {
        return result.getSt();
      }
      public Builder setSt(int value) {
        result.hasSt = true;
        result.st_ = value;
        return this;
      }
      public Builder clearSt() {
        result.hasSt = false;
        result.st_ = 0;
        return this;
      }
    }
    
    static {
      // Same default-instance setup as the other two messages.
      defaultInstance = new UserDataSave(true);
      cn.dalrovio.texas.TexasSaveProtos.internalForceInit();
      defaultInstance.initFields();
    }
  }
  
  /**
   * Empty body: calling it makes the JVM initialize TexasSaveProtos, and the static block of each
   * message calls it before finishing its default instance.
   */
  public static void internalForceInit() {}
}
