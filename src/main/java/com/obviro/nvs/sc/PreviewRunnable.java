/*
 * Background task that fetches a service's preview and publishes it on the preview topic. work
 * asks the service helper for preview data and registers this object as the listener. Preview text
 * delivered later through previewReady is sent as separate messages on the same topic. The map
 * returned directly from getPreview is sent once more with the flag set to true. init,
 * previewComplete and dispose do nothing.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.nvsi.sc.ISCTopics;
import com.obviro.nvsi.sc.model.PreviewPayload;
import com.obviro.redcell.service.adaptive.api.model.IServiceHelper70;
import com.obviro.redcell.service.adaptive.api.model.IServicePreviewListener70;
import com.obviro.transport.messaging.Message;
import com.obviro.transport.messaging.RemoteContext;

import java.util.Map;

public class PreviewRunnable extends NVAbstractRunnable implements IServicePreviewListener70
{
	public PreviewRunnable(RemoteContext context, String serviceId)
	{
		super(context, serviceId);
	}

	@Override
	public void previewReady(String serviceOID, String preview)
	{
		// One message per preview callback, carrying the service OID and its preview text.
		Message msg =
		    Message.create(context, ISCTopics.PREVIEW_TOPIC, new PreviewPayload(serviceOID, preview));
		NVMessaging.sendMessage(msg);

	}

	@Override
	public void previewComplete(String serviceOID)
	{
	}

	@Override
	public void init()
	{
	}

	@Override
	public void work()
	{
		IServiceHelper70 serviceHelper = Factory.getInstance(IServiceHelper70.class);
		Map<String, String> data = serviceHelper.getPreview(this, id);

		Message msg = Message.create(context, ISCTopics.PREVIEW_TOPIC, new PreviewPayload(data, true));
		NVMessaging.sendMessage(msg);
	}

	@Override
	public void dispose()
	{
	}
}
