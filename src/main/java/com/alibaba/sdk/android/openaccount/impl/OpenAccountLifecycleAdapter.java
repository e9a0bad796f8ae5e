/*
 * Plugin lifecycle hook that, on start, builds a credential manager with its own store keys and
 * scope filter, registers three services with the app context, and copies service lookups into the
 * static fields of OpenAccountContext. On stop it unregisters each registration it still holds.
 * The fields begin null, so stop does nothing unless start ran first. The credential and session
 * services are registered and later looked up under the same OPEN_ACCOUNT_SCOPE_FILTER map, which
 * ties the lookups at the end of start to the registrations made just before them.
 */
package com.alibaba.sdk.android.openaccount.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.executor.ExecutorService;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.plugin.config.PluginConfigurations;
import com.alibaba.sdk.android.registry.ServiceRegistration;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.session.CredentialService;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.impl.CredentialManager;
import com.alibaba.sdk.android.session.impl.CredentialManagerPolicy;
import com.alibaba.sdk.android.session.impl.SessionServiceImpl;
import com.alibaba.sdk.android.ut.UserTrackerService;

import java.util.Collections;
import java.util.Map;

public class OpenAccountLifecycleAdapter implements PluginLifecycleAdapter {

	/**
	 * 账号服务的种子标识
	 */
	public static final String SEED_KEY = "openaccount_seed_key";

	/**
	 * 账号服务的scope过滤条件
	 */
	public static final Map<String,String> OPEN_ACCOUNT_SCOPE_FILTER = Collections.singletonMap("scope", "OpenAccount");

	/**
	 * Holds the OpenAccountService registration; the credential and session registrations are
	 * held in b and c.
	 */
	private ServiceRegistration a = null;

	private ServiceRegistration b = null;

	private ServiceRegistration c = null;

	@Override
	public void start(AppContext appContext, PluginContext pluginContext) {
		PluginConfigurations configurations = pluginContext.getPluginConfigurations();
		// UT user and web cookie updates are turned off, and the session and refresh token are
		// stored under openaccount-prefixed keys.
		CredentialManagerPolicy policy = new CredentialManagerPolicy();
		policy.isUpdateUTUser = false;
		policy.isUpdateWebCookie = false;
		policy.internalSessionStoreKey = "openaccount_internal_session";
		policy.refreshTokenStoreKey = "openaccount_refresh_token";
		policy.seedKey = SEED_KEY;
		policy.filterProperties = OPEN_ACCOUNT_SCOPE_FILTER;

		// Falls back to 10000 when the configuration has no sidForceRefreshInterval value.
		policy.sidForceRefreshInterval = configurations.getLongValue("sidForceRefreshInterval", 10000l);

		CredentialManager credentialManager = new CredentialManager(policy);
		// init runs before the manager is registered, so it is set up before any lookup can return
		// it.
		credentialManager.init();
		Map<String,String> topFilter = Collections.singletonMap("$isv_scope$", "true");
		// Registered under the $isv_scope$ filter, not the scope filter used for the credential
		// and session services.
		a = appContext.registerService(new Class[] {OpenAccountService.class}, new a(), topFilter);

		b = appContext.registerService(new Class[]{CredentialService.class}, credentialManager, OPEN_ACCOUNT_SCOPE_FILTER);
		c = appContext.registerService(new Class[]{SessionService.class}, new SessionServiceImpl(credentialManager), OPEN_ACCOUNT_SCOPE_FILTER);

		OpenAccountContext.appContext = appContext;
		OpenAccountContext.userTrackerService = appContext.getService(UserTrackerService.class,null);
		OpenAccountContext.rpcService = appContext.getService(RpcService.class,null);
		OpenAccountContext.executorService = appContext.getService(ExecutorService.class, null);
		// These two lookups use the same filter as the registrations above, so they are expected
		// to resolve to the manager and session service created in this call.
		OpenAccountContext.credentialService = appContext.getService(CredentialService.class, OPEN_ACCOUNT_SCOPE_FILTER);
		OpenAccountContext.sessionService = appContext.getService(SessionService.class, OPEN_ACCOUNT_SCOPE_FILTER);
	}

	@Override
	public void stop(AppContext appContext, PluginContext pluginContext) {
		// Each registration is released and then nulled, so a second stop call unregisters
		// nothing.
		if (a != null) {
			appContext.unregisterService(a);
			a = null;
		}
		if (b != null) {
			appContext.unregisterService(b);
			b = null;
		}
		if (c != null) {
			appContext.unregisterService(c);
			c = null;
		}
	}
}
