package com.galrazo.cn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail version of an area: its sid (name), station and frequency list versions (caption,
 * footer), and the id/version pairs of its frequencies (options) and EPGs (choices).
 */
public class Group {

	private String name = "";
	private String caption = "";
	private String footer = "";
	private List<Option> options = new ArrayList<Option>();
	private List<Option> choices = new ArrayList<Option>();

	public Group() {
	}

	public Group(String name, String caption, String footer, List<Option> options,
			List<Option> choices) {
		// The constructor goes through the setters, so null strings become "" here just as in
		// later calls.
		setName(name);
		setCaption(caption);
		setFooter(footer);
		setOptions(options);
		setChoices(choices);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name != null ? name : "";
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption != null ? caption : "";
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer != null ? footer : "";
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		// The list setters keep null as given, unlike the string setters, so getOptions and
		// getChoices can return null after a null argument.
		this.options = options;
	}

	public List<Option> getChoices() {
		return choices;
	}

	public void setChoices(List<Option> choices) {
		this.choices = choices;
	}
}
