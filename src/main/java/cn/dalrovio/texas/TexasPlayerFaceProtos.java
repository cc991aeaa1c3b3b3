/*
 * Defines one protobuf-lite message, GameUserFaceSaveData, with a required string uid (field 1),
 * optional uint32 faceSystemId (2), optional string faceNetUrl (3) and optional bytes
 * faceNetImageData (4). Its fields are private and only its nested Builder sets them: the builder
 * fills one private instance, hands that same instance over on build, and then refuses further
 * use. Every parseFrom variant runs newBuilder().mergeFrom(...) and then buildParsed(), which
 * rejects input lacking uid. writeTo emits present fields in field-number order, and the encoded
 * size is cached after its first computation.
 */
package cn.dalrovio.texas;

@SuppressWarnings({ "hiding", "serial" })
public final class TexasPlayerFaceProtos {
	// Private and empty, so the outer class is never instantiated and only holds the nested
	// message type.
	private TexasPlayerFaceProtos() {
	}

	public static void registerAllExtensions(
			final com.google.protobuf.ExtensionRegistryLite registry) {
	}

	// Empty; calling it from the message's static initializer only forces this outer class to be
	// initialized first.
	public static void internalForceInit() {
	}

	public static final class GameUserFaceSaveData extends
			com.google.protobuf.GeneratedMessageLite {
		// Use GameUserFaceSaveData.newBuilder() to construct.
		private GameUserFaceSaveData() {
			initFields();
		}

		/**
		 * Skips initFields so the static block can create the default instance and call initFields
		 * itself after internalForceInit.
		 */
		private GameUserFaceSaveData(final boolean noInit) {
		}

		private static final GameUserFaceSaveData defaultInstance;
		static {
			// The default instance has no field present, so isInitialized() is false for it;
			// clearUid, clearFaceNetUrl and clearFaceNetImageData read their defaults from it.
			defaultInstance = new GameUserFaceSaveData(true);
			TexasPlayerFaceProtos.internalForceInit();
			defaultInstance.initFields();
		}

		public static GameUserFaceSaveData getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public GameUserFaceSaveData getDefaultInstanceForType() {
			return defaultInstance;
		}

		// required string uid = 1;
		public static final int UID_FIELD_NUMBER = 1;
		/**
		 * Presence is tracked apart from the value: uid_ starts as "", so getUid() returns "" when
		 * unset, and only hasUid tells an unset uid from an explicitly empty one.
		 */
		private boolean hasUid;
		private String uid_ = "";

		public boolean hasUid() {
			return hasUid;
		}

		public String getUid() {
			return uid_;
		}

		// optional uint32 faceSystemId = 2;
		public static final int FACE_SYSTEM_ID_FIELD_NUMBER = 2;
		private boolean hasFaceSystemId;
		/**
		 * A uint32 is held in a Java int, so wire values above 2147483647 read back negative; for
		 * example 4294967295 becomes -1.
		 */
		private int faceSystemId_ = 0;

		public boolean hasFaceSystemId() {
			return hasFaceSystemId;
		}

		public int getFaceSystemId() {
			return faceSystemId_;
		}

		// optional string faceNetUrl = 3;
		public static final int FACE_NET_URL_FIELD_NUMBER = 3;
		private boolean hasFaceNetUrl;
		private String faceNetUrl_ = "";

		public boolean hasFaceNetUrl() {
			return hasFaceNetUrl;
		}

		public String getFaceNetUrl() {
			return faceNetUrl_;
		}

		// optional bytes faceNetImageData = 4;
		public static final int FACE_NET_IMAGE_DATA_FIELD_NUMBER = 4;
		private boolean hasFaceNetImageData;
		private com.google.protobuf.ByteString faceNetImageData_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasFaceNetImageData() {
			return hasFaceNetImageData;
		}

		public com.google.protobuf.ByteString getFaceNetImageData() {
			return faceNetImageData_;
		}

		private void initFields() {
		}

		/**
		 * Only uid is required; the three optional fields never affect this check.
		 */
		public final boolean isInitialized() {
			if (!hasUid)
				return false;
			return true;
		}

		public void writeTo(final com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			getSerializedSize();
			// writeTo does not call isInitialized, so a message from buildPartial() without uid is
			// written with no field 1.
			if (hasUid()) {
				output.writeString(1, getUid());
			}
			if (hasFaceSystemId()) {
				output.writeUInt32(2, getFaceSystemId());
			}
			if (hasFaceNetUrl()) {
				output.writeString(3, getFaceNetUrl());
			}
			if (hasFaceNetImageData()) {
				output.writeBytes(4, getFaceNetImageData());
			}
		}

		/**
		 * -1 means not yet computed; after the first call the stored size is returned without
		 * re-reading the fields.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			// Worked example: uid "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all;
			// faceSystemId 300 adds 1 tag byte and a 2-byte varint, giving 7.
			if (hasUid()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(1, getUid());
			}
			if (hasFaceSystemId()) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt32Size(2, getFaceSystemId());
			}
			if (hasFaceNetUrl()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(3, getFaceNetUrl());
			}
			if (hasFaceNetImageData()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(
						4, getFaceNetImageData());
			}
			memoizedSerializedSize = size;
			return size;
		}

		public static GameUserFaceSaveData parseFrom(
				final com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static GameUserFaceSaveData parseFrom(
				final com.google.protobuf.ByteString data,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static GameUserFaceSaveData parseFrom(final byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static GameUserFaceSaveData parseFrom(final byte[] data,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static GameUserFaceSaveData parseFrom(
				final java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static GameUserFaceSaveData parseFrom(
				final java.io.InputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static GameUserFaceSaveData parseDelimitedFrom(
				final java.io.InputStream input) throws java.io.IOException {
			final Builder builder = newBuilder();
			// mergeDelimitedFrom returns false when the stream is already at its end, so this
			// returns null instead of throwing, and callers can read delimited messages until
			// null.
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static GameUserFaceSaveData parseDelimitedFrom(
				final java.io.InputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			final Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static GameUserFaceSaveData parseFrom(
				final com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static GameUserFaceSaveData parseFrom(
				final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(
				final GameUserFaceSaveData prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder
				extends
				com.google.protobuf.GeneratedMessageLite.Builder<GameUserFaceSaveData, Builder> {
			/**
			 * The single message being filled; buildPartial() sets it to null, which is how
			 * clear(), build() and buildPartial() detect a builder already used.
			 */
			private GameUserFaceSaveData result;

			// Construct using GameUserFaceSaveData.newBuilder()
			private Builder() {
			}

			private static Builder create() {
				final Builder builder = new Builder();
				builder.result = new GameUserFaceSaveData();
				return builder;
			}

			@Override
			protected GameUserFaceSaveData internalGetResult() {
				return result;
			}

			@Override
			public Builder clear() {
				if (result == null) {
					throw new IllegalStateException(
							"Cannot call clear() after build().");
				}
				result = new GameUserFaceSaveData();
				return this;
			}

			@Override
			public Builder clone() {
				// The copy gets its own result instance filled through mergeFrom, so later changes
				// to one builder do not reach the other.
				return create().mergeFrom(result);
			}

			@Override
			public GameUserFaceSaveData getDefaultInstanceForType() {
				return GameUserFaceSaveData.getDefaultInstance();
			}

			@Override
			public boolean isInitialized() {
				return result.isInitialized();
			}

			@Override
			public GameUserFaceSaveData build() {
				// The null test lets a second build() reach buildPartial() and its "already been
				// called" error instead of failing inside isInitialized().
				if (result != null && !isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return buildPartial();
			}

			private GameUserFaceSaveData buildParsed()
					throws com.google.protobuf.InvalidProtocolBufferException {
				// Only the parse methods call this, on a fresh builder, so result is not null; a
				// missing uid becomes the checked InvalidProtocolBufferException that parse
				// callers already handle.
				if (!isInitialized()) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			@Override
			public GameUserFaceSaveData buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				final GameUserFaceSaveData returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(final GameUserFaceSaveData other) {
				// The default instance has no field present, so merging it would change nothing;
				// the identity test just returns early.
				if (other == GameUserFaceSaveData.getDefaultInstance())
					return this;
				// Fields present in other overwrite this builder's values; fields absent in other
				// leave them as they are.
				if (other.hasUid()) {
					setUid(other.getUid());
				}
				if (other.hasFaceSystemId()) {
					setFaceSystemId(other.getFaceSystemId());
				}
				if (other.hasFaceNetUrl()) {
					setFaceNetUrl(other.getFaceNetUrl());
				}
				if (other.hasFaceNetImageData()) {
					setFaceNetImageData(other.getFaceNetImageData());
				}
				return this;
			}

			@Override
			public Builder mergeFrom(
					final com.google.protobuf.CodedInputStream input,
					final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				while (true) {
					// A tag is the field number shifted left 3 bits ORed with the wire type: 10 is
					// field 1 length-delimited (1<<3|2), 16 is field 2 varint (2<<3|0), and 26 and
					// 34 are fields 3 and 4 length-delimited.
					final int tag = input.readTag();
					switch (tag) {
					// readTag() returns 0 at the end of input, which ends the message.
					case 0:
						return this;
					default: {
						// Unknown tags go to parseUnknownField; a false return ends this message,
						// otherwise reading continues with the next tag.
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							return this;
						}
						break;
					}
					case 10: {
						// A field seen twice keeps its last value, since each setter overwrites
						// the previous one.
						setUid(input.readString());
						break;
					}
					case 16: {
						setFaceSystemId(input.readUInt32());
						break;
					}
					case 26: {
						setFaceNetUrl(input.readString());
						break;
					}
					case 34: {
						setFaceNetImageData(input.readBytes());
						break;
					}
					}
				}
			}

			// required string uid = 1;
			public boolean hasUid() {
				return result.hasUid();
			}

			public String getUid() {
				return result.getUid();
			}

			public Builder setUid(final String value) {
				// null is rejected with NullPointerException; clearUid() is the way to unset the
				// field.
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUid = true;
				result.uid_ = value;
				return this;
			}

			public Builder clearUid() {
				result.hasUid = false;
				result.uid_ = getDefaultInstance().getUid();
				return this;
			}

			// optional uint32 faceSystemId = 2;
			public boolean hasFaceSystemId() {
				return result.hasFaceSystemId();
			}

			public int getFaceSystemId() {
				return result.getFaceSystemId();
			}

			/**
			 * No null check is needed for an int; a negative value is stored as is and encodes as
			 * a large uint32.
			 */
			public Builder setFaceSystemId(final int value) {
				result.hasFaceSystemId = true;
				result.faceSystemId_ = value;
				return this;
			}

			public Builder clearFaceSystemId() {
				result.hasFaceSystemId = false;
				result.faceSystemId_ = 0;
				return this;
			}

			// optional string faceNetUrl = 3;
			public boolean hasFaceNetUrl() {
				return result.hasFaceNetUrl();
			}

			public String getFaceNetUrl() {
				return result.getFaceNetUrl();
			}

			public Builder setFaceNetUrl(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFaceNetUrl = true;
				result.faceNetUrl_ = value;
				return this;
			}

			public Builder clearFaceNetUrl() {
				result.hasFaceNetUrl = false;
				result.faceNetUrl_ = getDefaultInstance().getFaceNetUrl();
				return this;
			}

			// optional bytes faceNetImageData = 4;
			public boolean hasFaceNetImageData() {
				return result.hasFaceNetImageData();
			}

			public com.google.protobuf.ByteString getFaceNetImageData() {
				return result.getFaceNetImageData();
			}

			public Builder setFaceNetImageData(
					final com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFaceNetImageData = true;
				result.faceNetImageData_ = value;
				return this;
			}

			public Builder clearFaceNetImageData() {
				result.hasFaceNetImageData = false;
				result.faceNetImageData_ = getDefaultInstance()
						.getFaceNetImageData();
				return this;
			}

		}
	}
}
