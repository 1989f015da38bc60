// Stand-in for Play services' Api (not served): names an API and the builder of its client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public final class Api<O> {
    final AbstractClientBuilder<?, O> builder;

    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> builder, ClientKey<C> key) {
        this.builder = builder;
    }

    public interface Client {
        // Binds to the service; reports to the connection callbacks given when it was built.
        void connect();

        void disconnect();
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class AbstractClientBuilder<C extends Client, O> {
        public abstract C buildClient(Context context, Looper looper, m7.d_2 clientSettings, O options, l7.c_2 connectionCallbacks, l7.g_2 connectionFailedListener);
    }
}
