/*
 * Persists the current user's face id (Main.instance.myFaceId) as a protobuf GameUserFaceSaveData
 * keyed by Main.instance.otherLoginUser.uid, which must be set before any call. getFace prefers
 * the SD card file, copies whichever copy it reads to the other place, and calls creatRomdanFaceId
 * when no copy exists or the bytes fail to parse. creatRomdanFaceId and saveFace both write the
 * record store and the file with the same bytes.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.texas.TexasPlayerFaceProtos;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Random;

/**
 * Saves the face id of the logged-in uid in two places: the record store "TexasUserFace"+uid and
 * the file face.data under /TexasDalrovio/uid.
 */
public class PlatformUserFaceSave
{
	
	public class GameUserFaceSaveData
	{
		String uid;
		int    face_system_id;
		String face_net_url;
		byte[] face_net_image_data;
	}
	
	/**
	 * Only the uid and system face id are set; the message has no net URL.
	 */
	public static void saveFace()
	{
		TexasPlayerFaceProtos.GameUserFaceSaveData.Builder gfsd = TexasPlayerFaceProtos.GameUserFaceSaveData.newBuilder();
		gfsd.setUid(Main.instance.otherLoginUser.uid);
		gfsd.setFaceSystemId(Main.instance.myFaceId);
		byte[] savedata = gfsd.build().toByteArray();
		Platform.writeRecordStore("TexasUserFace"+Main.instance.otherLoginUser.uid, 0, savedata, savedata.length);
		Platform.SaveSDCardFile("/TexasDalrovio/"+Main.instance.otherLoginUser.uid, "face.data", savedata);
	}
	/***
	 * 如果有sdcard,则读取相对应的file:
	 * 		没人file则保存当前面孔,否则取出file.
	 * 如果没有sdcard,则读取相对应的rms.
	 * 		没人rms则保存当前面孔,否则取出rms.
	 */
	public static void getFace()
	{
		String PATH = "/TexasDalrovio/"+Main.instance.otherLoginUser.uid;
		String fileName = "face.data";
		// With an SD card the file is read first, and the record store is used only when the file
		// is missing.
		if(Platform.hasSDCard())
		{ // 有sd设备
			byte[] dataUser = Platform.ReadSDCardFile(PATH + "/" + fileName);// 读取对应手机的记录
			if(dataUser == null)// 没有记录
			{
				byte[] data = Platform.readRecordStore("TexasUserFace"+Main.instance.otherLoginUser.uid, 0);
				if(data == null)
				{  // 没有记录 新产生.
					creatRomdanFaceId();
				}
				else
				{   // 存入file
					try
					{
						TexasPlayerFaceProtos.GameUserFaceSaveData gfsd = TexasPlayerFaceProtos.GameUserFaceSaveData.parseFrom(data);
						// The system id is adopted only when the message has no net URL; otherwise
						// myFaceId keeps its current value, but the bytes are still copied.
						if(!gfsd.hasFaceNetUrl())
						{
							Main.instance.myFaceId = gfsd.getFaceSystemId();
						}
					
						// The file is filled from the record store so that the next call finds it
						// directly.
						Platform.SaveSDCardFile(PATH, fileName, data);
					} catch (InvalidProtocolBufferException e)
					{
						creatRomdanFaceId();
					}
				}
			}
			else
			{ // 有记录 记录在rms
				try
				{
					TexasPlayerFaceProtos.GameUserFaceSaveData gfsd = TexasPlayerFaceProtos.GameUserFaceSaveData.parseFrom(dataUser);
					if(!gfsd.hasFaceNetUrl())
					{
						Main.instance.myFaceId = gfsd.getFaceSystemId();
					}
					// The record store is refreshed from the file so both copies hold the same
					// bytes.
					Platform.writeRecordStore("TexasUserFace"+Main.instance.otherLoginUser.uid, 0, dataUser, dataUser.length);
				} catch (InvalidProtocolBufferException e)
				{
					creatRomdanFaceId();
				}
			}
		}
		else
		{
			// Without an SD card the record store is the only source, though the file write is
			// still attempted.
			byte[] data = Platform.readRecordStore("TexasUserFace"+Main.instance.otherLoginUser.uid, 0);
			if(data == null)
			{  // 没有记录 新产生.
				creatRomdanFaceId();
			}
			else
			{   // 存入file
				try
				{
					TexasPlayerFaceProtos.GameUserFaceSaveData gfsd = TexasPlayerFaceProtos.GameUserFaceSaveData.parseFrom(data);
					if(!gfsd.hasFaceNetUrl())
					{
						Main.instance.myFaceId = gfsd.getFaceSystemId();
					}
					Platform.SaveSDCardFile(PATH, fileName, data);
				} catch (InvalidProtocolBufferException e)
				{
					creatRomdanFaceId();
				}
			}
		}
	}
	
	/**
	 * Picks a face id from 0 to 10 and stores it in both places.
	 */
	public static void creatRomdanFaceId()
	{
		Random r = new Random();
		Main.instance.myFaceId =r.nextInt(11);
		// r.nextInt() % 11 lies in -10..10, and abs maps it to 0..10; for example -23 % 11 = -1
		// becomes 1.
		Main.instance.myFaceId = Math.abs(r.nextInt() % 11);
		TexasPlayerFaceProtos.GameUserFaceSaveData.Builder gfsd = TexasPlayerFaceProtos.GameUserFaceSaveData.newBuilder();
		gfsd.setUid(Main.instance.otherLoginUser.uid);
		gfsd.setFaceSystemId(Main.instance.myFaceId);
		byte[] savedata = gfsd.build().toByteArray();
		Platform.writeRecordStore("TexasUserFace"+Main.instance.otherLoginUser.uid, 0, savedata, savedata.length);
		Platform.SaveSDCardFile("/TexasDalrovio/"+Main.instance.otherLoginUser.uid, "face.data", savedata);
	}
}
