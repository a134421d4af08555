package com.brivatra.share.bean;

import java.io.Serializable;

/**
 * Member type of TaskNewInfo; no property is used yet.
 */
public class NewsInfo implements Serializable {

	/**
	 * A fixed id keeps the serialized form stable once properties are added.
	 */
	private static final long serialVersionUID = 1L;
}
