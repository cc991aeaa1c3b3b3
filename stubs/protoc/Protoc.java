// Stand-in for protoc 2.3.0 (Google's protocol buffer compiler), written for this project because no
// registry serves that compiler. It generates only what the project's .proto files use: a package,
// file options, top-level proto2 messages whose fields are optional, required or repeated scalars,
// strings, bytes or messages of the same file. Each file becomes one outer class of LITE_RUNTIME
// classes in the form protoc 2.3.0 writes (see src/main/java/cn/dalrovio/texas/TexasSaveProtos.java),
// compiled against protobuf-java 2.3.0. Anything else in a .proto file stops it with an error.
// Usage: java stubs/protoc/Protoc.java <output dir> <file.proto>...
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Protoc {
  // proto type -> Java type, boxed type, CodedInputStream/CodedOutputStream suffix, default, wire type
  static final Map<String, String[]> SCALARS = Map.ofEntries(
      Map.entry("int32", new String[] {"int", "java.lang.Integer", "Int32", "0", "0"}),
      Map.entry("int64", new String[] {"long", "java.lang.Long", "Int64", "0L", "0"}),
      Map.entry("uint32", new String[] {"int", "java.lang.Integer", "UInt32", "0", "0"}),
      Map.entry("uint64", new String[] {"long", "java.lang.Long", "UInt64", "0L", "0"}),
      Map.entry("sint32", new String[] {"int", "java.lang.Integer", "SInt32", "0", "0"}),
      Map.entry("sint64", new String[] {"long", "java.lang.Long", "SInt64", "0L", "0"}),
      Map.entry("bool", new String[] {"boolean", "java.lang.Boolean", "Bool", "false", "0"}),
      Map.entry("float", new String[] {"float", "java.lang.Float", "Float", "0F", "5"}),
      Map.entry("double", new String[] {"double", "java.lang.Double", "Double", "0D", "1"}),
      Map.entry("string", new String[] {"java.lang.String", "java.lang.String", "String", "\"\"", "2"}),
      Map.entry("bytes", new String[] {"com.google.protobuf.ByteString", "com.google.protobuf.ByteString",
          "Bytes", "com.google.protobuf.ByteString.EMPTY", "2"}));

  record Field(String label, String type, String name, int number) {}
  record Message(String name, List<Field> fields) {}

  static List<String> tokens = new ArrayList<>();
  static int pos;

  public static void main(String[] args) throws Exception {
    for (int a = 1; a < args.length; a++) {
      Path proto = Path.of(args[a]);
      try {
        generate(Files.readString(proto), proto.getFileName().toString(), Path.of(args[0]));
      } catch (IllegalArgumentException e) {
        System.err.println(proto + ": " + e.getMessage());
        System.exit(1);
      }
    }
  }

  static String next() {
    if (pos >= tokens.size()) throw new IllegalArgumentException("unexpected end of file");
    return tokens.get(pos++);
  }

  static void expect(String token) {
    String t = next();
    if (!t.equals(token)) throw new IllegalArgumentException("expected '" + token + "' but found '" + t + "'");
  }

  static void generate(String text, String fileName, Path outDir) throws Exception {
    tokens.clear();
    pos = 0;
    Matcher m = Pattern.compile("//[^\n]*|/\\*[\\s\\S]*?\\*/|\"(?:[^\"\\\\]|\\\\.)*\"|[\\w.]+|\\S").matcher(text);
    while (m.find()) {
      if (!m.group().startsWith("//") && !m.group().startsWith("/*")) tokens.add(m.group());
    }
    String pkg = "";
    Map<String, String> options = new HashMap<>();
    Map<String, Message> messages = new LinkedHashMap<>();
    while (pos < tokens.size()) {
      String t = next();
      if (t.equals("syntax")) {
        expect("=");
        if (!next().equals("\"proto2\"")) throw new IllegalArgumentException("only proto2 is supported");
        expect(";");
      } else if (t.equals("package")) {
        pkg = next();
        expect(";");
      } else if (t.equals("option")) {
        String name = next();
        expect("=");
        options.put(name, next().replaceAll("^\"|\"$", ""));
        expect(";");
      } else if (t.equals("message")) {
        Message msg = new Message(next(), new ArrayList<>());
        expect("{");
        while (pos < tokens.size() && !tokens.get(pos).equals("}")) {
          String label = next();
          if (!List.of("optional", "required", "repeated").contains(label)) {
            throw new IllegalArgumentException("unsupported in message " + msg.name() + ": " + label);
          }
          String type = next(), name = next();
          expect("=");
          msg.fields().add(new Field(label, type, name, Integer.parseInt(next())));
          expect(";");
        }
        expect("}");
        msg.fields().sort((x, y) -> x.number() - y.number());
        messages.put(msg.name(), msg);
      } else {
        throw new IllegalArgumentException("unsupported: " + t);
      }
    }
    if (!"LITE_RUNTIME".equals(options.get("optimize_for"))) {
      throw new IllegalArgumentException("only optimize_for = LITE_RUNTIME is supported");
    }
    String javaPackage = options.getOrDefault("java_package", pkg);
    String outerName = options.get("java_outer_classname");
    if (outerName == null) throw new IllegalArgumentException("java_outer_classname is required");
    String outer = javaPackage + "." + outerName;
    StringBuilder sb = new StringBuilder();
    sb.append("// Generated by stubs/protoc/Protoc.java (stand-in for protoc 2.3.0) from ").append(fileName)
        .append(". DO NOT EDIT!\n\npackage ").append(javaPackage).append(";\n\npublic final class ")
        .append(outerName).append(" {\n  private ").append(outerName).append("() {}\n")
        .append("  public static void registerAllExtensions(\n")
        .append("      com.google.protobuf.ExtensionRegistryLite register) {\n  }\n");
    for (Message msg : messages.values()) sb.append(message(outer, pkg, msg, messages));
    sb.append("  \n  public static void internalForceInit() {}\n}\n");
    Path file = outDir.resolve(javaPackage.replace('.', '/')).resolve(outerName + ".java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, sb.toString());
  }

  // protoc's Java naming: "r_expression" -> "rExpression" / "RExpression", "BB" -> "bB" / "BB"
  static String camel(String name, boolean capFirst) {
    StringBuilder sb = new StringBuilder();
    boolean capNext = capFirst;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c >= 'a' && c <= 'z') {
        sb.append(capNext ? Character.toUpperCase(c) : c);
        capNext = false;
      } else if (c >= 'A' && c <= 'Z') {
        sb.append(i == 0 && !capNext ? Character.toLowerCase(c) : c);
        capNext = false;
      } else if (c >= '0' && c <= '9') {
        sb.append(c);
        capNext = true;
      } else {
        capNext = true;
      }
    }
    return sb.toString();
  }

  static String fill(String template, Map<Character, String> values) {
    Matcher m = Pattern.compile("\\$([A-Za-z])").matcher(template);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = values.get(m.group(1).charAt(0));
      if (v == null) throw new IllegalStateException("no value for " + m.group());
      m.appendReplacement(sb, Matcher.quoteReplacement(v));
    }
    return m.appendTail(sb).toString();
  }

  static String message(String outer, String pkg, Message msg, Map<String, Message> messages) {
    StringBuilder[] parts = new StringBuilder[9];
    for (int i = 0; i < parts.length; i++) parts[i] = new StringBuilder();
    String type = outer + "." + msg.name();
    for (Field f : msg.fields()) {
      Map<Character, String> v = new HashMap<>();
      String[] scalar = SCALARS.get(f.type());
      String ref = f.type().replaceFirst("^\\.", "");
      if (!pkg.isEmpty() && ref.startsWith(pkg + ".")) ref = ref.substring(pkg.length() + 1);
      if (scalar == null && !messages.containsKey(ref)) {
        throw new IllegalArgumentException("unknown type " + f.type() + " of " + msg.name() + "." + f.name());
      }
      boolean isMessage = scalar == null, repeated = f.label().equals("repeated");
      boolean object = isMessage || scalar[0].contains(".");
      String java = isMessage ? outer + "." + ref : scalar[0];
      int wire = isMessage ? 2 : Integer.parseInt(scalar[4]);
      v.put('R', f.name());
      v.put('L', f.label());
      v.put('Y', f.type());
      v.put('K', String.valueOf(f.number()));
      v.put('U', f.name().toUpperCase());
      v.put('N', camel(f.name(), true));
      v.put('n', camel(f.name(), false));
      v.put('F', java);
      v.put('B', isMessage ? java : scalar[1]);
      v.put('C', isMessage ? "Message" : scalar[2]);
      v.put('G', String.valueOf(f.number() << 3 | wire));
      v.put('P', String.valueOf(f.number() << 3 | 2));
      v.put('I', isMessage ? "" : " = " + scalar[3]);
      v.put('Q', isMessage ? java + ".getDefaultInstance()"
          : object ? "getDefaultInstance().get" + camel(f.name(), true) + "()" : scalar[3]);
      v.put('Z', object ? "        if (value == null) {\n          throw new NullPointerException();\n        }\n" : "");
      boolean required = f.label().equals("required");
      v.put('A', repeated ? "add" : "set");
      v.put('H', isMessage && !repeated ? fill(PARSE_MERGE, v) : "");
      v.put('M', isMessage ? fill(repeated ? REPEATED_MESSAGE_SETTER : MESSAGE_SETTERS, v) : "");
      v.put('W', isMessage && repeated ? fill(REPEATED_MESSAGE_ADDER, v) : "");
      String each = repeated ? "      for ($F element : get$NList()) {\n" : "      if (has$N()) {\n";
      String value = repeated ? "element" : "get$N()";
      parts[0].append(fill(repeated ? REPEATED_FIELD : FIELD, v));
      if (isMessage && !repeated) parts[1].append(fill("      $n_ = $Q;\n", v));
      if (required) parts[2].append(fill("      if (!has$N) return false;\n", v));
      if (isMessage) {
        parts[2].append(fill(required ? "      if (!get$N().isInitialized()) return false;\n"
            : each + "        if (!" + value + ".isInitialized()) return false;\n      }\n", v));
      }
      parts[3].append(fill(each + "        output.write$C($K, " + value + ");\n      }\n", v));
      parts[4].append(fill(each + "        size += com.google.protobuf.CodedOutputStream\n"
          + "          .compute$CSize($K, " + value + ");\n      }\n", v));
      if (repeated) parts[5].append(fill(BUILD_LIST, v));
      parts[6].append(fill(repeated ? MERGE_LIST
          : "        if (other.has$N()) {\n          " + (isMessage ? "merge" : "set") + "$N(other.get$N());\n        }\n", v));
      parts[7].append(fill(isMessage ? PARSE_MESSAGE
          : "            case $G: {\n              $A$N(input.read$C());\n              break;\n            }\n", v));
      if (repeated && wire != 2) parts[7].append(fill(PARSE_PACKED, v));
      parts[8].append(fill(repeated ? REPEATED_ACCESSORS : ACCESSORS, v));
    }
    Map<Character, String> v = new HashMap<>();
    v.put('S', msg.name());
    v.put('T', type);
    v.put('O', outer);
    for (int i = 0; i < parts.length; i++) v.put((char) ('a' + i), parts[i].toString());
    return fill(MESSAGE, v);
  }

  static final String FIELD = """
          // $L $Y $R = $K;
          public static final int $U_FIELD_NUMBER = $K;
          private boolean has$N;
          private $F $n_$I;
          public boolean has$N() { return has$N; }
          public $F get$N() { return $n_; }
          
      """;

  static final String REPEATED_FIELD = """
          // repeated $Y $R = $K;
          public static final int $U_FIELD_NUMBER = $K;
          private java.util.List<$B> $n_ =
            java.util.Collections.emptyList();
          public java.util.List<$B> get$NList() {
            return $n_;
          }
          public int get$NCount() { return $n_.size(); }
          public $F get$N(int index) {
            return $n_.get(index);
          }
          
      """;

  static final String BUILD_LIST = """
              if (result.$n_ != java.util.Collections.EMPTY_LIST) {
                result.$n_ =
                  java.util.Collections.unmodifiableList(result.$n_);
              }
      """;

  static final String MERGE_LIST = """
              if (!other.$n_.isEmpty()) {
                if (result.$n_.isEmpty()) {
                  result.$n_ = new java.util.ArrayList<$B>();
                }
                result.$n_.addAll(other.$n_);
              }
      """;

  static final String PARSE_MESSAGE = """
                  case $G: {
                    $F.Builder subBuilder = $F.newBuilder();
      $H              input.readMessage(subBuilder, extensionRegistry);
                    $A$N(subBuilder.buildPartial());
                    break;
                  }
      """;

  static final String PARSE_PACKED = """
                  case $P: {
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    while (input.getBytesUntilLimit() > 0) {
                      add$N(input.read$C());
                    }
                    input.popLimit(limit);
                    break;
                  }
      """;

  static final String PARSE_MERGE = """
                    if (has$N()) {
                      subBuilder.mergeFrom(get$N());
                    }
      """;

  static final String ACCESSORS = """
            // $L $Y $R = $K;
            public boolean has$N() {
              return result.has$N();
            }
            public $F get$N() {
              return result.get$N();
            }
            public Builder set$N($F value) {
      $Z        result.has$N = true;
              result.$n_ = value;
              return this;
            }
      $M      public Builder clear$N() {
              result.has$N = false;
              result.$n_ = $Q;
              return this;
            }
            
      """;

  static final String MESSAGE_SETTERS = """
            public Builder set$N($F.Builder builderForValue) {
              result.has$N = true;
              result.$n_ = builderForValue.build();
              return this;
            }
            public Builder merge$N($F value) {
              if (result.has$N() &&
                  result.$n_ != $F.getDefaultInstance()) {
                result.$n_ =
                  $F.newBuilder(result.$n_).mergeFrom(value).buildPartial();
              } else {
                result.$n_ = value;
              }
              result.has$N = true;
              return this;
            }
      """;

  static final String REPEATED_ACCESSORS = """
            // repeated $Y $R = $K;
            public java.util.List<$B> get$NList() {
              return java.util.Collections.unmodifiableList(result.$n_);
            }
            public int get$NCount() {
              return result.get$NCount();
            }
            public $F get$N(int index) {
              return result.get$N(index);
            }
            public Builder set$N(int index, $F value) {
      $Z        result.$n_.set(index, value);
              return this;
            }
      $M      public Builder add$N($F value) {
      $Z        if (result.$n_.isEmpty()) {
                result.$n_ = new java.util.ArrayList<$B>();
              }
              result.$n_.add(value);
              return this;
            }
      $W      public Builder addAll$N(
                java.lang.Iterable<? extends $B> values) {
              if (result.$n_.isEmpty()) {
                result.$n_ = new java.util.ArrayList<$B>();
              }
              super.addAll(values, result.$n_);
              return this;
            }
            public Builder clear$N() {
              result.$n_ = java.util.Collections.emptyList();
              return this;
            }
            
      """;

  static final String REPEATED_MESSAGE_SETTER = """
            public Builder set$N(int index, $F.Builder builderForValue) {
              result.$n_.set(index, builderForValue.build());
              return this;
            }
      """;

  static final String REPEATED_MESSAGE_ADDER = """
            public Builder add$N($F.Builder builderForValue) {
              if (result.$n_.isEmpty()) {
                result.$n_ = new java.util.ArrayList<$B>();
              }
              result.$n_.add(builderForValue.build());
              return this;
            }
      """;

  static final String PARSE_METHODS = """
          public static $T parseFrom(
              com.google.protobuf.ByteString data)
              throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
          }
          public static $T parseFrom(
              com.google.protobuf.ByteString data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                     .buildParsed();
          }
          public static $T parseFrom(byte[] data)
              throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
          }
          public static $T parseFrom(
              byte[] data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                     .buildParsed();
          }
          public static $T parseFrom(java.io.InputStream input)
              throws java.io.IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
          }
          public static $T parseFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                     .buildParsed();
          }
          public static $T parseDelimitedFrom(java.io.InputStream input)
              throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
              return builder.buildParsed();
            } else {
              return null;
            }
          }
          public static $T parseDelimitedFrom(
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
          public static $T parseFrom(
              com.google.protobuf.CodedInputStream input)
              throws java.io.IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
          }
          public static $T parseFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                     .buildParsed();
          }
          
      """;

  static final String MESSAGE = """
        public static final class $S extends
            com.google.protobuf.GeneratedMessageLite {
          // Use $S.newBuilder() to construct.
          private $S() {
            initFields();
          }
          private $S(boolean noInit) {}
          
          private static final $S defaultInstance;
          public static $S getDefaultInstance() {
            return defaultInstance;
          }
          
          public $S getDefaultInstanceForType() {
            return defaultInstance;
          }
          
      $a    private void initFields() {
      $b    }
          public final boolean isInitialized() {
      $c      return true;
          }
          
          public void writeTo(com.google.protobuf.CodedOutputStream output)
                              throws java.io.IOException {
            getSerializedSize();
      $d    }
          
          private int memoizedSerializedSize = -1;
          public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
          
            size = 0;
      $e      memoizedSerializedSize = size;
            return size;
          }
          
      """ + PARSE_METHODS + """
          public static Builder newBuilder() { return Builder.create(); }
          public Builder newBuilderForType() { return newBuilder(); }
          public static Builder newBuilder($T prototype) {
            return newBuilder().mergeFrom(prototype);
          }
          public Builder toBuilder() { return newBuilder(this); }
          
          public static final class Builder extends
              com.google.protobuf.GeneratedMessageLite.Builder<
                $T, Builder> {
            private $T result;
            
            // Construct using $T.newBuilder()
            private Builder() {}
            
            private static Builder create() {
              Builder builder = new Builder();
              builder.result = new $T();
              return builder;
            }
            
            protected $T internalGetResult() {
              return result;
            }
            
            public Builder clear() {
              if (result == null) {
                throw new IllegalStateException(
                  "Cannot call clear() after build().");
              }
              result = new $T();
              return this;
            }
            
            public Builder clone() {
              return create().mergeFrom(result);
            }
            
            public $T getDefaultInstanceForType() {
              return $T.getDefaultInstance();
            }
            
            public boolean isInitialized() {
              return result.isInitialized();
            }
            public $T build() {
              if (result != null && !isInitialized()) {
                throw newUninitializedMessageException(result);
              }
              return buildPartial();
            }
            
            private $T buildParsed()
                throws com.google.protobuf.InvalidProtocolBufferException {
              if (!isInitialized()) {
                throw newUninitializedMessageException(
                  result).asInvalidProtocolBufferException();
              }
              return buildPartial();
            }
            
            public $T buildPartial() {
              if (result == null) {
                throw new IllegalStateException(
                  "build() has already been called on this Builder.");
              }
      $f        $T returnMe = result;
              result = null;
              return returnMe;
            }
            
            public Builder mergeFrom($T other) {
              if (other == $T.getDefaultInstance()) return this;
      $g        return this;
            }
            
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
      $h          }
              }
            }
            
      $i    }
          
          static {
            defaultInstance = new $S(true);
            $O.internalForceInit();
            defaultInstance.initFields();
          }
        }
        
      """;
}
