/*
 * Reads one text field of an AttributeInfo, or builds an AttributeInfo from an inventory attribute
 * type. Each static factory makes a new instance fixed to one Action, and apply switches on that
 * Action to pick the getter. fromTypeToInfo copies the type's name, label, description, data type
 * and reference type, plus four constraint properties read by key when present.
 */
package com.obviro.nvs.core.function;

import com.obviro.common.function.Function;
import com.obviro.common.function.IFunction;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.transport.beans.AttributeInfo;
import java.util.Objects;

public class AttributeInfoFunction extends Function<AttributeInfo, String> {

  private enum Action {
    ATTR_NAME, LABEL_NAME, DESCRIPTION, DEFAULT_VALUE
  }

  /**
   * Set only by the private constructor, which is reached only through the factories, each passing
   * a constant, so it is never null.
   */
  private Action action;

  private AttributeInfoFunction(Action action) {
    this.action = action;
  }

  /**
   * Defaults to the attribute-name field.
   */
  public static AttributeInfoFunction get() {
    return getAttrName();
  }

  public static AttributeInfoFunction getAttrName() {
    return new AttributeInfoFunction(Action.ATTR_NAME);
  }

  public static AttributeInfoFunction getName() {
    return new AttributeInfoFunction(Action.LABEL_NAME);
  }

  public static AttributeInfoFunction getDescription() {
    return new AttributeInfoFunction(Action.DESCRIPTION);
  }

  public static AttributeInfoFunction getDefaultValue() {
    return new AttributeInfoFunction(Action.DEFAULT_VALUE);
  }

  @Override
  public String apply(AttributeInfo attr) {
    // ATTR_NAME has no case of its own and falls to default, which returns the attribute name.
    switch (action) {
      case LABEL_NAME:
        // The label name comes from getName, which fromTypeToInfo fills from the type's label.
        return attr.getName();
      case DESCRIPTION:
        return attr.getDescription();
      case DEFAULT_VALUE:
        return attr.getDefaultValue();
      default:
        return attr.getAttrName();
    }
  }

  public static final IFunction<IInvAttributeType57, AttributeInfo> fromTypeToInfo = new IFunction<IInvAttributeType57, AttributeInfo>() {
    @Override
    public AttributeInfo apply(IInvAttributeType57 obj) {
      AttributeInfo info = new AttributeInfo(obj.getAttrName());
      // A null default object stays null rather than becoming the text "null".
      info.setDefaultValue(Objects.toString(obj.getDefaultValue(), null));
      info.setDescription(obj.getDescription());
      info.setName(obj.getLabel());
      info.setType(obj.getDataType());
      // Each constraint property is applied only when the read returns non-null, so absent ones
      // leave the constraints object as it was; the casts expect String for the texts and Integer
      // for the lengths.
      Object value = obj.readProperty("RCDSI-AttributeDefinition_Constraint");
      if (value != null) {
        info.getConstraints().setConstraints((String) value);
      }
      value = obj.readProperty("RCDSI-AttributeDefinition_ConstraintDescr");
      if (value != null) {
        info.getConstraints().setConstraintsDescription((String) value);
      }
      value = obj.readProperty("RCDSI-AttributeDefinition_MinLength");
      if (value != null) {
        info.getConstraints().setMinLength((Integer) value);
      }

      value = obj.readProperty("RCDSI-AttributeDefinition_MaxLength");
      if (value != null) {
        info.getConstraints().setMaxLength((Integer) value);
      }
      info.getConstraints().setRefEntityType(obj.getReferenceType());
      return info;
    }
  };
}
