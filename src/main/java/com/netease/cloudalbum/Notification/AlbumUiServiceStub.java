/*
 * Server side of the AlbumUiService channel: a Binder that unpacks transactions from
 * AlbumUiServiceProxy and dispatches them to the AlbumUiServiceApi methods, which AlbumUiBinder
 * implements by forwarding to the service. asInterface gives clients either the local object or a
 * new proxy. Parameters are read in the exact order the proxy writes them.
 */
package com.netease.cloudalbum.Notification;

public abstract class AlbumUiServiceStub extends android.os.Binder
        implements
            AlbumUiServiceApi {

    private static final String DESCRIPTOR = "com.netease.cloudalbum.Notification.IAlbumUiService";

    /**
     * Both ends share these codes, so renumbering one without the other sends calls to the wrong
     * method.
     */
    static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_stopService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setBackground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_clearForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

    public AlbumUiServiceStub() {
        // Registers DESCRIPTOR with this binder so that asInterface can find the local object
        // through queryLocalInterface.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static AlbumUiServiceApi asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // In-process clients get this object itself, so their calls run directly on the calling
        // thread with no parcels.
        if (((iin != null) && (iin instanceof AlbumUiServiceApi))) {
            return ((AlbumUiServiceApi) iin);
        }
        // Any other binder is wrapped in a new proxy on each call.
        return new AlbumUiServiceProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
            android.os.Parcel reply, int flags)
            throws android.os.RemoteException {

        switch (code) {
            default :
                // Codes not listed here go to Binder, which answers its standard requests and
                // otherwise returns false.
                return super.onTransact(code, data, reply, flags);

            case INTERFACE_TRANSACTION :
                reply.writeString(AlbumUiServiceStub.DESCRIPTOR);
                return true;

            case TRANSACTION_registerListener : {
                data.enforceInterface(AlbumUiServiceStub.DESCRIPTOR);
                // The received binder is rewrapped as a listener: a proxy for a remote client, the
                // client's own object when in-process, or null.
                AlbumUiServiceListener listener = (AlbumUiServiceListenerStub
                        .asInterface(data.readStrongBinder()));
                this.registerListener(listener);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterListener : {
                data.enforceInterface(AlbumUiServiceStub.DESCRIPTOR);
                AlbumUiServiceListener listener = (AlbumUiServiceListenerStub
                        .asInterface(data.readStrongBinder()));
                this.unregisterListener(listener);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setForeground : {
                data.enforceInterface(AlbumUiServiceStub.DESCRIPTOR);
                // Any non-zero int is read as true.
                boolean isForeground = (data.readInt() != 0);
                this.setForeground(isForeground);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopService : {
                data.enforceInterface(AlbumUiServiceStub.DESCRIPTOR);
                // Goes through AlbumUiBinder to AlbumUiService, which calls stopSelf with the last
                // start id.
                this.stopService();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setBackground : {
                data.enforceInterface(AlbumUiServiceStub.DESCRIPTOR);
                boolean isBackground = (data.readInt() != 0);
                this.setBackground(isBackground);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_clearForeground : {
                data.enforceInterface(AlbumUiServiceStub.DESCRIPTOR);
                this.clearForeground();
                reply.writeNoException();
                return true;
            }
        }
    }
}
