/*
 * Serializable wrapper around a list of BranchTagSimple entries. The list stays null until it is
 * assigned.
 */
package com.telbero.android.merchant.model;

import java.io.Serializable;
import java.util.List;

public class BranchTagSimpleList implements Serializable {

  public List<BranchTagSimple> list;

  public List<BranchTagSimple> getList() {
    return list;
  }

  public void setList(List<BranchTagSimple> list) {
    this.list = list;
  }
}
