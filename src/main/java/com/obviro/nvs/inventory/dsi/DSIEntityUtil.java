package com.obviro.nvs.inventory.dsi;

import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.rci.inventory.base.EntityTypeProperty;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Builds the entity type menu: category name to (display name to entity type id).
 */
public class DSIEntityUtil
{
	static Logger LOG = OWLog4JUtil.getLogger(DSIEntityUtil.class);
	private static String UNCATEGORIZED_NAME = "Uncategorized";
	
	
	/**
	* Gets map of all entity types with the given properties.
	* 
	* @return Map in the format [categoryproperty].[entity name].[entitytypename] 
	*/
	public static Map<String, TreeMap<String, String>> getEntityTypeMenuMap(List<EntityTypeProperty> pProperties)
	{
		return getEntityTypeMenuMap(pProperties, null);
	}
	
	/**
	* Gets map of all entity types with the given properties, limited to includes if given.
	* 
	* @return Map in the format [categoryproperty].[entity name].[entitytypename] 
	*/
	public static Map<String, TreeMap<String, String>> getEntityTypeMenuMap(List<EntityTypeProperty> pProperties, List<String> includes)
	{
		// CategoryComparator ignores case, so keys that differ only in case share one entry, and
		// the later put replaces the value.
		Map<String, TreeMap<String, String>> entityMenuMap = new TreeMap<String, TreeMap<String, String>>(new CategoryComparator());
		try
		{
			IDSDefinitionMgr57 _invMgr = InvDataUtilFactory57.createInvDefMgr();
			Collection<InvEntityTypeNPC> _entityTypes = _invMgr.getInvEntityTypesByProperty(pProperties);
			InvEntityTypeNPC _entityType = null;
			String _invCategoryProperty = null;
			Iterator<InvEntityTypeNPC> _iter = _entityTypes.iterator();
			while(_iter.hasNext())
			{
				_entityType = _iter.next();
				_invCategoryProperty = _entityType.getInvCategory();
				if (_invCategoryProperty != null)
				{
					if (includes == null || includes.contains(_entityType.getInvEntityType()))
					{
						addEntityToMenuMap(entityMenuMap, _invCategoryProperty, _entityType);
					}
				}
				else
				{
					if (includes == null || includes.contains(_entityType.getInvEntityType()))
					{
						addEntityToMenuMap(entityMenuMap, UNCATEGORIZED_NAME, _entityType);
					}
				}
			}
			// Runs after every entity is added, because splitting depends on each category's final
			// size.
			reorganizeEntityTypeMenuMap(entityMenuMap);
		}
		catch (Exception e)
		{
			LOG.error("Error populating Entity Type Menu Widget: ", e);
		}
		return entityMenuMap;
	}

	/**
	* Add to entitytypemenumap. Key entity name (or entitytype if unnamed), value entitytype
	*/
	private static void addEntityToMenuMap(Map<String, TreeMap<String, String>> entityMenuMap, String pCategoryProperty, InvEntityTypeNPC pEntity)
	{
		// Two formats are handled. "::" paths use the raw segments, for example "Net::Core"
		// becomes "Net Core". "_" paths look up each cumulative prefix as a message: "A_B" looks
		// up "A", then "A_B", and joins the two results with a space.
		String _token = "_";
		boolean _getCategoryNameFromProps = true;
		if (pCategoryProperty != null && pCategoryProperty.indexOf("::") > -1)
		{
			_token = "::";
			_getCategoryNameFromProps = false;
		} 
		StringTokenizer _pathTok = new StringTokenizer(pCategoryProperty,_token);
		String _name = null;
		Map<String,TreeMap<String, String>> _parentMap = entityMenuMap;
		TreeMap<String, String> _tmpMap = null;
		String _tmpCategoryProperty = "";  //The category property prefix rebuilt token by token
		String _invCategoryName = null;
		while(_pathTok.hasMoreTokens())
		{
			_name = _pathTok.nextToken();
			_tmpCategoryProperty = (_tmpCategoryProperty.length() == 0) ? _tmpCategoryProperty + _name : _tmpCategoryProperty + "_" + _name;
			String tmpIinvCategoryName = _invCategoryName;
			_invCategoryName = (_getCategoryNameFromProps) ? getInvCategoryName(_tmpCategoryProperty) : _name;
			if (tmpIinvCategoryName != null) {
				_invCategoryName = tmpIinvCategoryName + " " + _invCategoryName;
			}
		}
		// Only the joined name is used as a key, so the map stays one level deep below the top.
		_tmpMap = _parentMap.get(_invCategoryName);
		if (_tmpMap == null)
		{
			_tmpMap = new TreeMap<String, String>(new CategoryComparator());
			_parentMap.put(_invCategoryName, _tmpMap);
		}
		_name = pEntity.getName();
		// An unnamed entity type is listed under its type id.
		_name = (_name == null) ? pEntity.getInvEntityType() : _name;
		_tmpMap.put(_name, pEntity.getInvEntityType());
	}
	
	/**
	* Splits each category with more than 20 entitytypes into groups of 15,
	* named by letter range. Reorganizes the map.
	*/
	private static void reorganizeEntityTypeMenuMap(Map<String, TreeMap<String, String>> pMap)
	{
		Map<String, String> _tmpMenuMap = null;
		Map<String, String> _tmpObj = null;
		String _keyValue = null;
		// Entries are copied first because pMap gets puts and removes inside this loop; iterating
		// the TreeMap directly would throw ConcurrentModificationException.
		List<Map.Entry<String, TreeMap<String, String>>> _mapEntries = new ArrayList<Map.Entry<String, TreeMap<String, String>>>(pMap.entrySet());
		Iterator<Map.Entry<String, TreeMap<String, String>>> _catIter = _mapEntries.iterator();

		while(_catIter.hasNext())
		{
			Map.Entry<String, TreeMap<String, String>> _entry = _catIter.next();
			_keyValue = _entry.getKey();
			_tmpObj = _entry.getValue();
			_tmpMenuMap = _tmpObj;
			// Categories of 20 or fewer entries stay whole. Larger ones are split into chunks of
			// 15, so 32 entries become groups of 15, 15 and 2, each labelled like "Cat (A - Bo)".
			if (_tmpObj == null || _tmpObj.size() <= 20)
			{
				continue;
			}
			
			//There are more than 20 entitytypes in this category.
			//Categorizes the entries further.
			int _remainder = 0;
			int _categoryCounter = 0;
			String _categoryName = null;
			String _entityTypeName = null;
			String _obj = null;

			TreeMap<String, String> _tmpEntityMap = null;


			String _firstLetter = null;
			String _nextFirstLetter = null;
			String _lastLetter = null;

			//Loop through each entry in the _tmpMenuList -> _tmpEntityMap
			List<Map.Entry<String, String>> _tmpMenuEntries = new ArrayList<Map.Entry<String,String>>(_tmpMenuMap.entrySet());
			Iterator<Map.Entry<String, String>> _tmpMenuIter = _tmpMenuEntries.iterator();
			while (_tmpMenuIter.hasNext())
			{
				Map.Entry<String, String> _tmpMenuEntry = _tmpMenuIter.next();
				_entityTypeName = _tmpMenuEntry.getKey();
				_obj = _tmpMenuEntry.getValue();
				_remainder = _categoryCounter % 15;
				if (_remainder == 0 || _categoryCounter == 0)
				{
					//New grouping reached since either 15th element or 
					//First element.
					//Store the finished group under its letter range name.

					if (_categoryCounter != 0) //not the first element
					{					
						_nextFirstLetter = getFirstLetter(_entityTypeName, _lastLetter, false);

						// If the next group starts with a different first character, the label's
						// end is trimmed to one letter. Example: last "Ro" and next "S" give an
						// end of "R".
						if (!_nextFirstLetter.startsWith(_lastLetter.substring(0,1)))
						{
							_lastLetter = _lastLetter.substring(0,1);
						}
						_categoryName = _keyValue + " (" + _firstLetter + " - "
								+ _lastLetter + ")";
						pMap.put(_categoryName, _tmpEntityMap);
					}
					_tmpEntityMap = new TreeMap<String, String>(new CategoryComparator());
					_firstLetter = getFirstLetter(_entityTypeName, _lastLetter,
							false);
					_lastLetter = _firstLetter;
				}
				else
				{
					// The group's last letters are two characters long, extended until they differ
					// from the group's first letters.
					_lastLetter = getFirstLetter(_entityTypeName, _firstLetter, true);
				}
				_categoryCounter = _categoryCounter + 1;
				_tmpEntityMap.put(_entityTypeName, _obj);
				continue;
			}
			
			if (_tmpEntityMap != null && !_tmpEntityMap.isEmpty())
			{
				if (!_firstLetter.startsWith(_lastLetter.substring(0,1)))
				{
					_lastLetter = _lastLetter.substring(0,1);
				}
				_categoryName = _keyValue + " (" + _firstLetter + " - "
						+ _lastLetter + ")";
				pMap.put(_categoryName, _tmpEntityMap);
			}
			// The original category is removed only after all of its split groups have been added.
			pMap.remove(_keyValue);
		}
	}
	
	/**
	 * Gets the leading letter(s) of pEntityName: a prefix of length 2 if 
	 * pIsLastLetter is true, 1 otherwise, extended one character at a time 
	 * while it equals the same-length prefix of pOtherFirstLetter.
	 * 
	 */
	private static String getFirstLetter(String pEntityName,
			String pOtherFirstLetter, boolean pIsLastLetter)
	{
		// finds the leading letter(s) of the given string
		String _firstLetter = pEntityName.substring(0, (pIsLastLetter) ? 2 : 1);

		// Cut the other string to the same length for comparison.
		int _firstLetterLength = _firstLetter.length();
		// Example: "Router" against "Ro" with pIsLastLetter true gives "Ro", which matches, so it
		// extends to "Rou". With false against "R" it gives "R", which matches, so it extends to
		// "Ro".
		String _tmpOtherFirstLetter = (pOtherFirstLetter != null && pOtherFirstLetter.length() > _firstLetterLength) ? pOtherFirstLetter
				.substring(0, _firstLetterLength) : pOtherFirstLetter;

		// verifies that the letters are unique from each other and adds another
		// letter if necessary.
		while (_firstLetter.equals(_tmpOtherFirstLetter))
		{
			_firstLetter = _firstLetter + pEntityName.substring(_firstLetterLength, _firstLetterLength + 1);
			_firstLetterLength = _firstLetter.length();
			_tmpOtherFirstLetter = (pOtherFirstLetter != null && pOtherFirstLetter.length() > _firstLetterLength) ? pOtherFirstLetter
					.substring(0, _firstLetterLength) : pOtherFirstLetter;
		}
		return _firstLetter;
	}

	private static String getInvCategoryName(String pCategoryProperty)
	{
		//Falls back to the property itself if no message is found.
		String _invCategoryName = OWMSGQuery.fetchMessage(pCategoryProperty, 1L);
		_invCategoryName = (_invCategoryName != null) ? _invCategoryName : pCategoryProperty;
		return _invCategoryName;
	}

	/**
	 * Compares ignoring case; a null on either side compares equal.
	 */
	static class CategoryComparator implements Comparator<String>
	{
		@Override
		public int compare(String arg0, String arg1) 
		{
			if (arg0 != null && arg1 != null)
				return (arg0.compareToIgnoreCase(arg1));
			else
				return 0;
		}
	}
}
