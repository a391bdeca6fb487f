package com.jh.circle.entity;

/**
 * One emoji: drawable id, name id and the text that stands for it.
 */
public class Emoji {

	private Integer Id;
	private Integer Name;
	private String Character;

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}

	public Integer getName() {
		return Name;
	}

	public void setName(Integer name) {
		Name = name;
	}

	public String getCharacter() {
		return Character;
	}

	public void setCharacter(String character) {
		Character = character;
	}
}
