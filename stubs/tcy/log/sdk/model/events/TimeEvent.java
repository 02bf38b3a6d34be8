// Replacement for the event-log SDK's time event: it keeps what it is given.
package tcy.log.sdk.model.events;

import java.util.Map;

public class TimeEvent {

	public String appcode, appvers, promchann, event;
	public int uid, duration;
	public Map<String, String> map;

	public void setUid(int v) { uid = v; }
	public void setAppcode(String v) { appcode = v; }
	public void setAppvers(String v) { appvers = v; }
	public void setPromchann(String v) { promchann = v; }
	public void setEvent(String v) { event = v; }
	public void setDuration(int v) { duration = v; }
	public void setMap(Map<String, String> v) { map = v; }
}
