/*
 * Carries one inventory object through a DSI operation, together with an optional validation error
 * and a lazily created map of extra state objects. The generic getters cast to whatever type the
 * caller asks for, so a wrong type shows up as a ClassCastException where the caller assigns the
 * result, not inside this class.
 */
package com.obviro.nvs.inventory.dsi.internal;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvs.inventory.dsi.IDSIStateHolder;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * The Class DSIStateHolder.
 */
public class DSIStateHolder implements IDSIStateHolder {

  IInvObject54 obj;
  
  IOWBCDTValidationError error;
  
  /**
   * Extra state keyed by class name; it stays null until the first addStateInstance call, which is
   * why both readers check for null.
   */
  Map<String, Object> state;
  
  /**
   * Instantiates a new DSI state holder.
   *
   * @param obj the obj
   */
  public DSIStateHolder(IInvObject54 obj) {
    this.obj = obj;
    this.error = null;
  }

  /**
   * Instantiates a new DSI state holder.
   *
   * @param obj the obj
   * @param error the error
   */
  public DSIStateHolder(IInvObject54 obj, IOWBCDTValidationError error) {
    this.obj = obj;
    this.error = error;
  }
  
  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#invObj()
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends IInvObject54> T invObj() {
    return (T)obj;
  }

  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#invObj(com.obviro.redcell.rci.inventory.base.IInvObject54)
   */
  @Override
  public <T extends IInvObject54> void invObj(T obj){
    this.obj = obj;
  }
  
  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#error()
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends IOWBCDTValidationError> T error() {
    return (T)error;
  }

  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#error(com.obviro.core.buscomp.interfaces.IOWBCDTValidationError)
   */
  @Override
  public <T extends IOWBCDTValidationError> void error(T error) {
    this.error = error;
  }


  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#stateInstance(java.lang.Class)
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T stateInstance(Class<?> type) {
    // Lookup uses the requested type's name, which must match the runtime class the instance was
    // stored under: an ArrayList added through addStateInstance is found with ArrayList.class but
    // not with List.class.
    if(state != null && state.containsKey(type.getName())){
      return (T) state.get(type.getName());
    }
    return null;
  }

  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#hasStateInstance(java.lang.Class)
   */
  @Override
  public boolean hasStateInstance(Class<?> type) {
    return state != null && state.containsKey(type.getName());
  }
  
  /* (non-Javadoc)
   * @see com.obviro.nvs.inventory.dsi.IDSIStateHolder#addStateInstance(java.lang.Object)
   */
  @Override
  public <T> T addStateInstance(T instance){
    if(state == null){
      state = Maps.newHashMap();
    }
    // Keys by the instance's runtime class, so a second instance of the same class replaces the
    // first, and a null instance throws NullPointerException.
    state.put(instance.getClass().getName(), instance);
    return instance;
  }
  
}
