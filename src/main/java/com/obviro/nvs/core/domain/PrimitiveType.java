/*
 * Maps Java field types to a small set of value kinds and converts arbitrary values into the
 * matching boxed type. forField classifies a reflected field, and valueFor turns a value into that
 * kind through its string form. VIOLATION marks types outside the set, and for it valueFor returns
 * null.
 */
package com.obviro.nvs.core.domain;

import java.lang.reflect.Field;

public enum PrimitiveType {
	
	INT (Integer.class),
	LONG (Long.class),
	STRING (String.class),
	BOOLEAN (Boolean.class),
	DOUBLE (Double.class),
	FLOAT (Float.class),
	/**
	 * Carries no class; forField returns it for any non-primitive field type that none of its
	 * checks match.
	 */
	VIOLATION (null);
	
	final Class<?> type;
	
	PrimitiveType(Class<?> type){
		this.type = type;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T valueFor(PrimitiveType type, Object value){
		switch(type){
		
		case INT:
			return (T)new Integer(String.valueOf(value));
		
		case LONG:
			return (T)new Long(String.valueOf(value));

		case STRING:
			return (T)String.valueOf(value);
			
		case BOOLEAN:
			return (T)new Boolean(String.valueOf(value));
			
		case DOUBLE:
			return (T)new Double(String.valueOf(value));
			
		case FLOAT:
			return (T)new Float(String.valueOf(value));
		}
		
		return null;
	}
	
	
	public static PrimitiveType forField(Field f){
		
		if(f.getType().isPrimitive()){
			// Primitive fields map by upper-cased name, so int becomes INT and double becomes
			// DOUBLE; char, byte and short have no constant, so valueOf throws
			// IllegalArgumentException for them.
			return PrimitiveType.valueOf(f.getType().getSimpleName().toUpperCase());
		}
		else{
			// isAssignableFrom asks whether the field type is a supertype of the boxed class, so a
			// field typed Object or Number matches INT here and never reaches the later checks.
			if(f.getType().isAssignableFrom(Integer.class)){
				return INT;
			}else if(f.getType().isAssignableFrom(Long.class)){
				return LONG;
			}
			else if(f.getType().isAssignableFrom(Double.class)){
				return DOUBLE;
			}
			else if(f.getType().isAssignableFrom(Float.class)){
				return FLOAT;	
			}
			else if(f.getType().isAssignableFrom(Boolean.class)){
				return BOOLEAN;	
			}
			else if(f.getType().isAssignableFrom(String.class)){
				return STRING;	
			}
			else{
				return VIOLATION;
			}
		}
	}

}
