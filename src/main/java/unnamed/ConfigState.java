/*
 * Mutable holder for one configuration protocol's name and its enabled and notified flags. Both
 * flags are true until set otherwise, and the name stays null until setName is called.
 */
package unnamed;

/**
 * 配置文件协议状态
 */
public final class ConfigState {
	
	private String name;
	
	private boolean enabled = true;
	
	private boolean notified = true;
	
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final void setNotified(boolean notified) {
		this.notified = notified;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isNotified() {
		return notified;
	}
}
