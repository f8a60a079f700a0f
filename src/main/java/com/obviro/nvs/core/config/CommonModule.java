/*
 * Binds the core service interfaces to their implementations in three groups: common services,
 * net-restore services and remote messaging. Each group has its own try block, so a failure in one
 * group does not stop the others, though within a group a failure skips the bindings after it.
 * Apart from the one shared AdhocDBImpl instance, these bindings name only a class and make no
 * asSingleton call, unlike the bean-object modules.
 */
package com.obviro.nvs.core.config;

import com.obviro.common.binder.AbstractModule;
import com.obviro.nvs.core.AdhocDBImpl;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.inventory.ReferenceTreeImpl;
import com.obviro.nvs.inventory.auth.AuthenticationServiceImpl;
import com.obviro.nvs.inventory.dsi.DSIServiceImpl;
import com.obviro.nvs.inventory.entitytype.EntityTypeServiceImpl;
import com.obviro.nvs.inventory.filter.FilterServiceImpl;
import com.obviro.nvs.inventory.task.TaskDataServiceImpl;
import com.obviro.nvs.inventory.task.TaskServiceImpl;
import com.obviro.nvs.netrestore.NetrestoreServiceImpl;
import com.obviro.nvs.netrestore.OSImageServiceImpl;
import com.obviro.nvs.schedule.ScheduleServiceImpl;
import com.obviro.nvs.supportassist.SupportAssistImpl;
import com.obviro.nvsi.core.IAdhocDB;
import com.obviro.nvsi.inventory.IReferenceTree;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.entitytype.IEntityTypeService;
import com.obviro.nvsi.inventory.task.ITaskDataService;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.netrestore.IOSImage;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.supportassist.ISupportAssist;
import com.obviro.redcell.interfaces.common.filter.IFilterBaseService;
import com.obviro.transport.beans.IBeanInfoResolver;
import com.obviro.transport.messaging.IRemoteMessageService;

public class CommonModule extends AbstractModule {

	@Override
	protected void configure() {
		// The call order does not change which keys are bound, since each group binds different
		// interfaces.
		bindCommon();
		bindNetrestore();
		bindMessaging();
	}
	
	
	private void bindCommon( ){
		try {
			bind(IDSIService.class).to(DSIServiceImpl.class);
			// One AdhocDBImpl is created here and bound as an instance to both IAdhocDB and
			// IBeanInfoResolver, so both lookups share this object and its state.
			AdhocDBImpl adhoc = new AdhocDBImpl();
			bind(IAdhocDB.class).toInstance(adhoc);
			bind(IBeanInfoResolver.class).toInstance(adhoc);
			bind(ITaskService.class).to(TaskServiceImpl.class);
			bind(ITaskDataService.class).to(TaskDataServiceImpl.class);
			bind(IReferenceTree.class).to(ReferenceTreeImpl.class);
			bind(IScheduleService.class).to(ScheduleServiceImpl.class);
			bind(IAuthenticationService.class).to(AuthenticationServiceImpl.class);
			bind(IEntityTypeService.class).to(EntityTypeServiceImpl.class);
			bind(IFilterBaseService.class).to(FilterServiceImpl.class);
			bind(ISupportAssist.class).to(SupportAssistImpl.class);
		} catch (Throwable t) {
			// The failure is printed to standard error, and the bindings after the failing one in
			// this group are not made.
			t.printStackTrace();
		}
	}
	
	private void bindMessaging(){
		try{
			// A failure while binding messaging is discarded without output.
			bind(IRemoteMessageService.class).to(NVMessaging.class);
		}
		catch (Throwable t){
			
		}
	}
	
	/**
	 * Exception is caught first and any other Throwable second; both handlers only print the stack
	 * trace.
	 */
	private void bindNetrestore(){
		try {
			bind(INetRestore.class).to(NetrestoreServiceImpl.class);
			bind(IOSImage.class).to(OSImageServiceImpl.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		catch(Throwable t){
			t.printStackTrace();
		}
	}
}
