package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for a Xiaomi push message: a pass-through message (passThrough 1) or a notification
 * message with a title and description, sent to a topic or an alias.
 */
public class MiPushMessage implements Serializable {
	private String topic;
	private String alias;
	private String title;
	private String description;
	private int passThrough;
	private boolean notified;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPassThrough() {
		return passThrough;
	}

	public void setPassThrough(int passThrough) {
		this.passThrough = passThrough;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	@Override
	public String toString() {
		return "topic={" + topic + "}, alias={" + alias + "}, title={" + title
				+ "}, description={" + description + "}, passThrough={" + passThrough + "}, notified={" + notified + "}";
	}
}
