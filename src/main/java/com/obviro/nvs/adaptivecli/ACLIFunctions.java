/*
 * Converts adaptive CLI configurations between client DTOs and stored inventory objects, in both
 * directions. acliFromDTO loads or creates an AC_Config object, copies the DTO onto it, attaches a
 * schema and pushes each ScriptDTO through scriptFromDTO. acliToDTO goes the other way, building
 * script DTOs with scriptToDTO, which in turn uses errorsToDTO, continuationsToDTO,
 * extractionsToDTO and attrStateToEnum. scriptFromDTO uses the matching FromDTO and ToBean
 * functions plus attrStateFromEnum. The two script directions must use the same AC_Script_*
 * property keys, or values written by one are not found by the other.
 */
package com.obviro.nvs.adaptivecli;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.inventory.entitytype.EntityTypeServiceImpl;
import com.obviro.nvsi.adaptivecli.model.ACLIAttrExtraction;
import com.obviro.nvsi.adaptivecli.model.ACLIContinuePattern;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.adaptivecli.model.ACLIErrorPattern;
import com.obviro.nvsi.adaptivecli.model.ACLITarget;
import com.obviro.nvsi.adaptivecli.model.ACLIType;
import com.obviro.nvsi.adaptivecli.model.AttrDelType;
import com.obviro.nvsi.adaptivecli.model.AttrState;
import com.obviro.nvsi.adaptivecli.model.ScriptDTO;
import com.obviro.nvsi.adaptivecli.model.ScriptType;
import com.obviro.nvsi.inventory.entitytype.AttributeHierarchyNode;
import com.obviro.nvsi.inventory.entitytype.EntityTypeParams;
import com.obviro.nvsi.inventory.entitytype.IEntityTypeService;
import com.obviro.redcell.activeconfig.aci.inventory.IActiveConfig60;
import com.obviro.redcell.activeconfig.aci.inventory.IScript60;
import com.obviro.redcell.activeconfig.inventory.ActiveConfigObject;
import com.obviro.redcell.activeconfig.inventory.AttributeExtractionNP;
import com.obviro.redcell.activeconfig.inventory.CLIScriptParser;
import com.obviro.redcell.ddi.service.activeconfig.ACContinuePattern;
import com.obviro.redcell.ddi.service.activeconfig.ACErrorPattern;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvEntityType57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.definitions.EntityType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ACLIFunctions {
    
    /**
     * Written to only by acliFromDTO, when a conversion fails.
     */
    static Logger LOG = Logger.getLogger(ACLIFunctions.class);
    
    /**
     * Builds or updates the stored configuration from a DTO and returns that inventory object; any
     * failure becomes an IllegalStateException.
     */
    static final IFunction<ACLIDTO, IActiveConfig60> acliFromDTO = new IFunction<ACLIDTO, IActiveConfig60>() {
        @SuppressWarnings("deprecation")
        @Override
        public IActiveConfig60 apply(ACLIDTO from) {
            ActiveConfigObject obj = null;
            try {
                IDSObjectMgr57 dsObjectMgr = Factory.getInstance(IDSObjectMgr57.class);
                // A DTO that is not new must carry the OID of an existing AC_Config, which is
                // reloaded so the update lands on that object; a new DTO gets a freshly created
                // object instead.
                if (!from.isNew()) {
                    obj = (ActiveConfigObject) dsObjectMgr.getInvObject("AC_Config", from.getOid());
                }
                else {
                    obj = (ActiveConfigObject) dsObjectMgr.createInvObject("AC_Config");
                }
    
                // The generic field copy runs first, so the schema, type and script stores below
                // are applied on top of it.
                Transform.toInvObject(obj, from);
                String schemaOID = from.getSchemaOid();
                // A null or empty schema OID skips setSchema, so an existing object keeps the
                // schema it was loaded with.
                if (StringUtils.isNotEmpty(schemaOID)) {
                    IDSObjectMgr57 invObjMgr = Factory.getInstance(IDSObjectMgr57.class);
                    IInvEntityType57 schemaObject = (IInvEntityType57) invObjMgr.getInvObject("RCDSI-EntityTypeDefinition", schemaOID);
                    obj.setSchema(schemaObject);
                }

                // Target type and type must be non-null. Otherwise the exception is caught and
                // thrown on below.
                obj.storeProperty("AC_Config_TargetType", from.getTargetType().type());
                obj.storeProperty("AC_Config_Type", from.getType().type());
                
                // Only scripts listed in the DTO are created or updated; scripts already on the
                // object but missing from the list are not removed here, and a null or empty list
                // leaves all scripts as they were.
                if (CollectionUtils.isNotEmpty(from.getScripts())) {
                    List<ScriptDTO> scripts = from.getScripts();
                    IScript60 sObj;
                    for (ScriptDTO script : scripts) {
                        // A script that is flagged new, or that has no OID, always gets a new
                        // script object.
                        if (script.isNew() || StringUtils.isEmpty(script.getOid())) {
                            sObj = obj.createScript();
                        }
                        else {
                            sObj = obj.getScript(script.getOid());
                            // An OID with no matching script gets a fresh script instead.
                            if (sObj==null) {
                                sObj = obj.createScript();
                            }
                        }
                        // scriptFromDTO fills the script it was given and returns that same
                        // instance, which updateScript then writes back to the configuration.
                        sObj = new scriptFromDTO(sObj).apply(script);
                        obj.updateScript(sObj);
                    }
                }
                
            }
            catch (Exception e) {
                // Errors are logged and thrown, so the caller gets no partly populated object.
                LOG.error("Exception converting from ACLIDTO to ActiveConfig Bean: ", e);
                throw new IllegalStateException("Exception converting from ACLIDTO to ActiveConfig Bean", e);
            }
            return obj;
        }
    };

    
    /**
     * Turns a stored configuration into a DTO; it is an instance class rather than a shared
     * constant because the schema lookup needs the caller's session id.
     */
    static class acliToDTO implements IFunction<IActiveConfig60, ACLIDTO> {
        
        /**
         * Passed to the entity-type service on each schema lookup.
         */
        private String sessionId;
        
        acliToDTO(String sessionId) {
            this.sessionId = sessionId;
        }
        
        @Override
        public ACLIDTO apply(IActiveConfig60 from) {
            
            // Common fields are copied first; target type and type are then resolved from the
            // stored codes into their enums.
            ACLIDTO dto = Transform.fromInvObject(new ACLIDTO(), (IInvObject54)from);
            dto.setTargetType(ACLITarget.valueFor(from.getTargetType()));
            dto.setType(IValueEnum.Resolver.resolve(ACLIType.class, from.getType()));

            dto.setNew(((IInvObject54)from).isNew());
            
            // Each stored script becomes a ScriptDTO through scriptToDTO.
            dto.setScripts(Functions.foreach(from.getScripts(), scriptToDTO));
            
            // There are three outcomes. With no schema, the schema model and hierarchy stay unset.
            // A saved schema with a non-empty OID is looked up by that OID. An unsaved schema is
            // handed to the service as an object instead.
            if (from.getSchema() != null) {
                IInvEntityType57 schema = from.getSchema();
                // A saved schema whose OID is empty gets no lookup, so the schema fields stay
                // unset.
                if (!schema.isNew()) {
                    String schemaOid = schema.getOID();
                    if(StringUtils.isNotEmpty(schemaOid)){
                        IEntityTypeService stypeService = FactoryBindingUtil.createBindingOrGet(
                                IEntityTypeService.class);
                        EntityTypeParams<EntityType, List<AttributeHierarchyNode>> entityTypeWithHierarchy = stypeService.getEntityTypeWithHierarchy(
                                sessionId, schemaOid);
                        // A lookup that does not succeed is not an error here; the DTO is simply
                        // returned without schema data.
                        if (entityTypeWithHierarchy.isSuccess()) {
                            dto.setSchemaModel(entityTypeWithHierarchy.getModel());
                            dto.setSchemaHierarchy(entityTypeWithHierarchy.getHierarchy());
                        }
                    }
                }
                else {
                    EntityTypeServiceImpl stypeService = Factory.getInstance(EntityTypeServiceImpl.class);
                    EntityTypeParams<EntityType, List<AttributeHierarchyNode>> entityTypeWithHierarchy =
                        stypeService.getEntityTypeWithHierarchy(sessionId, schema);
                    if (entityTypeWithHierarchy.isSuccess()) {
                        dto.setSchemaModel(entityTypeWithHierarchy.getModel());
                        dto.setSchemaHierarchy(entityTypeWithHierarchy.getHierarchy());
                    }
                }
            }
            
            dto.setAttribToLabelMap(from.getAttributeNameMap());    
            return dto;
        }
    }
    
    /**
     * Builds a script DTO from the script text, its type and the AC_Script_* properties that
     * scriptFromDTO writes.
     */
    public static final IFunction<IScript60, ScriptDTO> scriptToDTO = new IFunction<IScript60, ScriptDTO>() {
        @SuppressWarnings("unchecked")
        @Override
        public ScriptDTO apply(IScript60 from) {
            ScriptDTO dto = Transform.fromInvObject(new ScriptDTO(), (IInvObject54)from);
            dto.setScriptText(from.getModifiedText());
            dto.setType(IValueEnum.Resolver.resolve(ScriptType.class, from.getType()));
            // Only EMBEDDED_CLI and JSON scripts carry delimiters, so other types keep whatever
            // the DTO held by default.
            if (dto.getType() == ScriptType.EMBEDDED_CLI || dto.getType() == ScriptType.JSON) {
                dto.setReqAttrDel(IValueEnum.Resolver.resolve(AttrDelType.class, (String)((IInvObject54)from).readProperty("AC_Script_TagDelimiter")));
                dto.setOptAttrDel(IValueEnum.Resolver.resolve(AttrDelType.class, (String)((IInvObject54)from).readProperty("AC_Script_OptDelimiter")));
            }
            
            // These unchecked casts depend on scriptFromDTO having stored lists of these exact
            // bean types under the same keys.
            List<ACErrorPattern> errorList = (List<ACErrorPattern>)((IInvObject54)from).readProperty("AC_Script_ErrorPattern");
            List<ACContinuePattern> continueList = (List<ACContinuePattern>)((IInvObject54)from).readProperty("AC_Script_ContinuePattern");
            List<AttributeExtractionNP> attributeList = (List<AttributeExtractionNP>)((IInvObject54)from).readProperty("AC_Script_AttributeExtraction");
            Boolean mustMatch = (Boolean)((IInvObject54)from).readProperty("AC_Script_MustMatch");
            String prerequisiteValidationRegex = (String)((IInvObject54)from).readProperty("AC_Script_PrerequisiteValidationRegex");
            
            dto.setMustMatch(mustMatch);
            dto.setPrerequisiteValidationRegex(prerequisiteValidationRegex);
            
            // A property that was never stored reads as null and leaves the DTO's own list in
            // place instead of setting one.
            if (errorList != null) {
                dto.setErrors(Functions.foreach(errorList, errorsToDTO));
            }
            if (continueList != null) {
                dto.setContinuations(Functions.foreach(continueList, continuationsToDTO));
            }
            if (attributeList != null) {
                dto.setExtractions(Functions.foreach(attributeList, extractionsToDTO));
            }
            // A null or empty tag map turns into an empty state map, never null.
            dto.setAttrStates(attrStateToEnum.apply(from.getTagProperties()));
            
            return dto;
        }
    };

    /**
     * The line count is reduced to three line-check options. -1 stays -1, 0 stays 0, and any other
     * count becomes 1; for example, 5 lines to check gives option 1.
     */
    static final IFunction<ACErrorPattern, ACLIErrorPattern> errorsToDTO = new IFunction<ACErrorPattern, ACLIErrorPattern>() {
        @Override
        public ACLIErrorPattern apply(ACErrorPattern from) {
            ACLIErrorPattern dto = Transform.fromOWBean(new ACLIErrorPattern(), from);
            switch (dto.getNoLinesToCheck()) {
                case -1:
                    dto.setLineCheckOption(-1);
                    break;
                case 0:
                    dto.setLineCheckOption(0);
                    break;
                default:
                    dto.setLineCheckOption(1);
                    break;
            }
            return dto;
        }
    };
    
    /**
     * A plain field copy with no derived values.
     */
    static final IFunction<ACContinuePattern, ACLIContinuePattern> continuationsToDTO = new IFunction<ACContinuePattern, ACLIContinuePattern>() {
        @Override
        public ACLIContinuePattern apply(ACContinuePattern from) {
            return Transform.fromOWBean(new ACLIContinuePattern(), from);
        }
    };

    /**
     * A plain field copy with no derived values.
     */
    static final IFunction<AttributeExtractionNP, ACLIAttrExtraction> extractionsToDTO = new IFunction<AttributeExtractionNP, ACLIAttrExtraction>() {
        @Override
        public ACLIAttrExtraction apply(AttributeExtractionNP from) {
            return Transform.fromOWBean(new ACLIAttrExtraction(), from);
        }
    };
    
    /**
     * Writes a script DTO into the script object passed to the constructor and returns that same
     * object.
     */
    static class scriptFromDTO implements IFunction<ScriptDTO, IScript60> {
        
        /**
         * The target script; apply changes it in place.
         */
        private IScript60 obj;
        
        scriptFromDTO(IScript60 obj) {
            this.obj = obj;
        }

        @Override
        public IScript60 apply(ScriptDTO from) {
            Transform.toInvObject((IInvObject54)obj, from);
            // Delimiters are stored only for EMBEDDED_CLI and JSON, so for other types any
            // delimiters stored earlier stay on the object.
            if (from.getType() == ScriptType.EMBEDDED_CLI || from.getType() == ScriptType.JSON) {
                ((IInvObject54)obj).storeProperty("AC_Script_TagDelimiter", from.getReqAttrDel().descr());
                ((IInvObject54)obj).storeProperty("AC_Script_OptDelimiter", from.getOptAttrDel().descr());
            }
            
            obj.setModifiedText(from.getScriptText());
            boolean mustMatch = from.isMustMatch();
            String prerequisiteValidationRegex = from.getPrerequisiteValidationRegex();
            
            // Each pattern and extraction list is turned back into its stored bean form, the
            // reverse of what scriptToDTO reads.
            List<ACErrorPattern> errors = Functions.foreach(from.getErrors(), errorsFromDTO);
            List<ACContinuePattern> continuations = Functions.foreach(from.getContinuations(), continuationsToBean);
            List<AttributeExtractionNP> extractions = Functions.foreach(from.getExtractions(), extractionsFromDTO);
            
            ((IInvObject54)obj).storeProperty("AC_Script_ErrorPattern", errors);
            ((IInvObject54)obj).storeProperty("AC_Script_ContinuePattern", continuations);
            ((IInvObject54)obj).storeProperty("AC_Script_AttributeExtraction", extractions);
            ((IInvObject54)obj).storeProperty("AC_Script_Type", from.getType().value());
            ((IInvObject54)obj).storeProperty("AC_Script_MustMatch", mustMatch);
            ((IInvObject54)obj).storeProperty("AC_Script_PrerequisiteValidationRegex", prerequisiteValidationRegex);
            
            // For EMBEDDED_CLI and JSON, the tag set comes from parsing the script text. The
            // delimiters just stored are read back so the parser splits tags the same way. On
            // success the parsed tags become the modified tag properties and the method returns
            // early.
            if (from.getType() == ScriptType.EMBEDDED_CLI || from.getType() == ScriptType.JSON) {
                Map<String, Object> props = new HashMap<String, Object>();
                props.put("AC_Script_TagDelimiter", ((IInvObject54)obj).readProperty("AC_Script_TagDelimiter"));
                props.put("AC_Script_OptDelimiter", ((IInvObject54)obj).readProperty("AC_Script_OptDelimiter"));
                CLIScriptParser parser = new CLIScriptParser(from.getScriptText(), props);
                try {
                    Map<String, Integer> attributeMap = parser.getApplicableTags();
                    if (attributeMap!=null) {
                        // tags marked as non-configuration are dropped from the parsed tag set
                        for (String k : Lists.newArrayList(attributeMap.keySet())) {
                            // A tag with no entry in the DTO's attribute states is kept. Only an
                            // explicit NON_CONFIGURATION state drops it.
                            if (from.getAttrStates().containsKey(k)) {
                                if (from.getAttrStates().get(k)==AttrState.NON_CONFIGURATION) {
                                    attributeMap.remove(k);
                                }
                            }
                        }
                        obj.setModifiedTagProperties(attributeMap);
                        return obj;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This path serves script types other than EMBEDDED_CLI and JSON, and also the
            // fallback when parsing fails. Each state is stored as its integer code.
            obj.setTagProperties(attrStateFromEnum.apply(from.getAttrStates()));
            return obj;
        }
        
    }

    /**
     * Creates a fresh bean and fills it by field copy, so no earlier stored pattern object is
     * reused.
     */
    static final IFunction<ACLIErrorPattern, ACErrorPattern> errorsFromDTO = new IFunction<ACLIErrorPattern, ACErrorPattern>() {
        @Override
        public ACErrorPattern apply(ACLIErrorPattern from) {
            ACErrorPattern bean = new ACErrorPattern();
            Transform.toOWBean(bean, from);
            return bean;
        }
    };
    
    /**
     * Creates a fresh bean and fills it by field copy, like errorsFromDTO.
     */
    static final IFunction<ACLIContinuePattern, ACContinuePattern> continuationsToBean = new IFunction<ACLIContinuePattern, ACContinuePattern>() {
        @Override
        public ACContinuePattern apply(ACLIContinuePattern from) {
            ACContinuePattern bean = new ACContinuePattern();
            Transform.toOWBean(bean, from);
            return bean;
        }
    };

    /**
     * Creates a fresh bean and fills it by field copy, like errorsFromDTO.
     */
    static final IFunction<ACLIAttrExtraction, AttributeExtractionNP> extractionsFromDTO = new IFunction<ACLIAttrExtraction, AttributeExtractionNP>() {
        @Override
        public AttributeExtractionNP apply(ACLIAttrExtraction from) {
            AttributeExtractionNP bean = new AttributeExtractionNP();
            Transform.toOWBean(bean, from);
            return bean;
        }
    };
    
    /**
     * Resolves each stored integer code to its AttrState under the same tag name. A null or empty
     * input gives a new empty map, so callers always receive a map.
     */
    static final IFunction<Map<String, Integer>, Map<String, AttrState>> attrStateToEnum = new IFunction<Map<String,Integer>, Map<String,AttrState>>() {
        @Override
        public Map<String, AttrState> apply(Map<String, Integer> from) {
            Map<String, AttrState> to = Maps.newHashMap();
            if (from==null || from.isEmpty()) {
                return to;
            }
            Iterator<Entry<String, Integer>> iter = from.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, Integer> entry = iter.next();
                to.put(entry.getKey(), IValueEnum.Resolver.resolve(AttrState.class, entry.getValue()));
            }
            return to;
        }
    };

    /**
     * Stores each AttrState's type() code under the same tag name. Unlike attrStateToEnum, it
     * iterates the input directly and does no null or empty check first.
     */
    static final IFunction<Map<String, AttrState>, Map<String, Integer>> attrStateFromEnum = new IFunction<Map<String,AttrState>, Map<String,Integer>>() {
        @Override
        public Map<String, Integer> apply(Map<String, AttrState> from) {
            Map<String, Integer> to = Maps.newHashMap();
            Iterator<Entry<String, AttrState>> iter = from.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, AttrState> entry = iter.next();
                to.put(entry.getKey(), entry.getValue().type());
            }
            return to;
        }
    };
}
