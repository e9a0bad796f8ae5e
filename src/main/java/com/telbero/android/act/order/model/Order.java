/*
 * Empty order model marked Serializable so it can travel in Intent or Bundle extras.
 */
package com.telbero.android.act.order.model;

import java.io.Serializable;

public class Order implements Serializable{

}
