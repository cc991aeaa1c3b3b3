/*
 * Lists the XML and JSON data formats, carrying codes 1 and 2.
 */
package cn.dalrovio.user.ugc;

public enum UgcGetInfoDataFormat {

	XML(0x0001),JSon(0x0002);
	
	int datatype ;
	private UgcGetInfoDataFormat(int _datatype){
		datatype = _datatype;
	}
}
