/*
 * Connectable data service contract: connect, disconnect, query state and receive typed updates
 * through a listener.
 */
package temple.watchface.common.data.services;

public interface GoogleApiService
{
    void connect();

    void disconnect();

    boolean isConnected();

    void setServiceUpdateListener(ServiceUpdateListener listener);

    interface ServiceUpdateListener<T>
    {
        void update(T data);
    }
}
