package com.telbero.android.model;

import java.io.Serializable;

/**
 * The "contacts" object of the server's app config (Config.contacts). Nothing reads its content
 * yet, so it holds no fields.
 */
public class IQGContacts implements Serializable {
}
