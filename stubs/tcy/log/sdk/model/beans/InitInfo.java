// Replacement for the event-log SDK's start-up settings: it keeps what it is given.
package tcy.log.sdk.model.beans;

/**
 * Each setter stores its value in a public field, read by EventService when logging.
 */
public class InitInfo {

	public String appcode, appvers, promchann, hardid, tcyimei, tcyimsi, tcyandid, tcymac, tcysim;
	public boolean geoEnable, release;

	public void setAppcode(String v) { appcode = v; }
	public void setAppvers(String v) { appvers = v; }
	public void setPromchann(String v) { promchann = v; }
	public void setHardid(String v) { hardid = v; }
	public void setTcyimei(String v) { tcyimei = v; }
	public void setTcyimsi(String v) { tcyimsi = v; }
	public void setTcyandid(String v) { tcyandid = v; }
	public void setTcymac(String v) { tcymac = v; }
	public void setTcysim(String v) { tcysim = v; }
	public void setGeoEnable(boolean v) { geoEnable = v; }
	public void setRelease(boolean v) { release = v; }
}
