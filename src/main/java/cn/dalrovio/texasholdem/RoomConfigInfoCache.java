/*
 * Persists the lobby configuration as serialized protobuf bytes in slot 0 of the
 * "RoomConfigInfoCache" record store and reads them back. Loading returns null when nothing is
 * stored or the bytes fail to parse, so callers must handle a missing cache.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.texas.PokerProtos;

import com.google.protobuf.InvalidProtocolBufferException;

public class RoomConfigInfoCache {
    public static void saveConfigInfoCache(PokerProtos.LobbyConfigInfo lci) {
        // A null argument writes nothing and leaves any earlier cache in place.
        if (lci != null) {
            byte[] data = lci.toByteArray();
            Platform.log(" save roomconfig cache");
            Platform.writeRecordStore("RoomConfigInfoCache", 0, data, data.length);
        }
    }

    public static PokerProtos.LobbyConfigInfo loadConfigInfoCache() {
        byte[] data = Platform.readRecordStore("RoomConfigInfoCache", 0);
        PokerProtos.LobbyConfigInfo lci = null;

        if (data != null) {
            try {
                lci = PokerProtos.LobbyConfigInfo.parseFrom(data);
                Platform.log(" get roomconfig cache");
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        return lci;
    }
}
