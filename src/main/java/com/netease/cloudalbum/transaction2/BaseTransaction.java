/*
 * Supplies the shared machinery for the album transactions: decoding a reply body, translating raw
 * codes into reported codes, and sending results or errors to the engine. A reply enters through
 * process, which decodes the bytes and calls the subclass's parseResponse. That method either
 * calls sendResult or calls handleError, which runs mapErrorCode with the transaction's own type
 * before sendError. mapErrorCode switches on the raw code, and for codes whose outcome depends on
 * the request it delegates to a private helper that switches on the type. Exceptions escaping
 * parseResponse are caught in process and reported as 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;

import java.io.UnsupportedEncodingException;

public abstract class BaseTransaction extends com.netease.transaction.BaseTransaction {

    // api transaction type define
    public static final int TYPE_1 = 0x01; 
    public static final int TYPE_2 = 0x02; 
    public static final int TYPE_3 = 0x03; 
    public static final int TYPE_4 = 0x04; 
    public static final int TYPE_5 = 0x05; 
    public static final int TYPE_6 = 0x06; 
    public static final int TYPE_7 = 0x07; 
    public static final int TYPE_8 = 0x08; 
    public static final int TYPE_9 = 0x09; 
    public static final int TYPE_10 = 0x0a; 
    public static final int TYPE_11 = 0x0b; 
    public static final int TYPE_12 = 0x0c; 
    public static final int TYPE_13 = 0x0d; 
    public static final int TYPE_14 = 0x0e; 
    public static final int TYPE_15 = 0x0f; 
    public static final int TYPE_16 = 0x10; 
    public static final int TYPE_17 = 0x11; 
    public static final int TYPE_18 = 0x12; 
    
    /**
     * The constants skip ranges, for example from 0x21 to 0x30. Each hex value equals the number
     * in its name, and that number is what the integer case labels in the helpers below match
     * against.
     */
    public static final int TYPE_19 = 0x13; 
    public static final int TYPE_20 = 0x14; 
    public static final int TYPE_21 = 0x15; 
    public static final int TYPE_22 = 0x16; 
    public static final int TYPE_23 = 0x17; 
    public static final int TYPE_24 = 0x18; 
    public static final int TYPE_25 = 0x19; 
    public static final int TYPE_26 = 0x1a; 
    public static final int TYPE_27 = 0x1b; 
    public static final int TYPE_28 = 0x1c; 
    public static final int TYPE_29 = 0x1d; 
    public static final int TYPE_30 = 0x1e; 
    public static final int TYPE_31 = 0x1f; 
    public static final int TYPE_32 = 0x20; 
    public static final int TYPE_33 = 0x21; 
  
    public static final int TYPE_48 = 0x30;  

    public static final int TYPE_49 = 0x31;  
    public static final int TYPE_50 = 0x32;  

    
    public static final int TYPE_64 = 0x40;  
    public static final int TYPE_65 = 0x41;  
    public static final int TYPE_66 = 0x42;  
    public static final int TYPE_67 = 0x43;
    public static final int TYPE_68 = 0x44;  
    public static final int TYPE_69 = 0x45;
    public static final int TYPE_70 = 0x46;  
    public static final int TYPE_71 = 0x47;  
    public static final int TYPE_72 = 0x48;  
    
    
    public static final int TYPE_80 = 0x50;  
    public static final int TYPE_81 = 0x51;  
    public static final int TYPE_82 = 0x52;  
    public static final int TYPE_83 = 0x53;  

    public static final int TYPE_97 = 0x61;  
    public static final int TYPE_98 = 0x62;  
    public static final int TYPE_99 = 0x63;  
    public static final int TYPE_100 = 0x64;  
    public static final int TYPE_101 = 0x65;  

    
    public static final int TYPE_112 = 0x70;   
    public static final int TYPE_113 = 0x71;   
    public static final int TYPE_114 = 0x72;  
    public static final int TYPE_115 = 0x73;  
    public static final int TYPE_116 = 0x74;   
    public static final int TYPE_117 = 0x75;   
    

    public static final int TYPE_128 = 0x80;    
    public static final int TYPE_129 = 0x81;   
    public static final int TYPE_130 = 0x82;     

    public static final int TYPE_131 = 0x83;     
    protected BaseTransaction(TransactionEngine engine, int type) {
        super(engine, type);
    }

    /**
     * Returns 1118212 whatever the request type.
     */
    private int mapServerError422(int requestType)
    {
        return 1118212;
    }

    /**
     * Returns 1118211 whatever the request type.
     */
    private int mapServerError420(int requestType)
    {
        return 1118211;
    }
    
    /**
     * Only type 1 gets its own code. Every other type falls back to 1048578, the same default that
     * mapErrorCode uses.
     */
    private int mapServerError412(int requestType)
    {
        switch (requestType) {
        case 1:
            return 1118210;            
        default:
            return 1048578;
        }
    }

    /**
     * Type 1 gets 1118209. Every other type gets 1048585, the value mapErrorCode also returns
     * directly for 500, 404 and similar codes.
     */
    private int mapServerError401(int requestType)
    {
        switch (requestType) {
        case 1:
            return 1118209;
        default:
            return 1048585;
        }
    }

    /**
     * Only type 1 gets its own code; every other type gets 1048578.
     */
    private int mapServerError460(int requestType) {
        switch (requestType) {
        case 1:
            return 1118213;
        default:
            return 1048578;
        }
    }

    /**
     * Reached for both 403 and 506. Types 9 and 26 share 1314818; all others get 1048578.
     */
    private int mapServerError403(int requestType) {
        switch (requestType) {
        case 9:
        case 26:
            return 1314818;
        default:
            return 1048578;
        }
    }

    /**
     * Reached for raw code -1. Only type 65 has a specific code.
     */
    private int mapErrorCodeUpload(int requestType) {
        switch (requestType) {
        case 65:
            return 6300161;
        default:
            return 1048578;
        }
    }

    /**
     * Reached for raw code 0. Types 10, 99 and 130 each get their own code. For example, a
     * CheckApplyGiftTransaction (TYPE_130, value 0x82) whose reply index is 0 ends up with
     * 1507329.
     */
    private int mapErrorCodeGift(int requestType) {
        switch (requestType) {
        case 10:
            return 1323009;
        case 99:
            return 6308609;
        case 130:
            return 1507329;
        default:
            return 1048578;
        }
    }
    
    /**
     * This helper and the numbered ones after it share one shape: type 10 and type 99 each get a
     * distinct code, and everything else gets 1048578. For raw codes 1 to 7 and 12, the code for
     * type 10 is 1323009 plus the raw code (1 gives 1323010), and the code for type 99 is 6308609
     * plus it. From 13 on the offsets differ, so read each value from its own switch.
     */
    private int mapServerError1(int requestType) {
        switch (requestType) {
        case 10:
            return 1323010;
        case 99:
            return 6308610;
        default:
            return 1048578;
        }
    }

    private int mapServerError2(int requestType) {
        switch (requestType) {
        case 10:
            return 1323011;
        case 99:
            return 6308611;
        default:
            return 1048578;
        }
    }
    private int mapServerError3(int requestType) {
        switch (requestType) {
        case 10:
            return 1323012;
        case 99:
            return 6308612;
        default:
            return 1048578;
        }
    }        
    private int mapServerError4(int requestType) {
        switch (requestType) {
        case 10:
            return 1323013;
        case 99:
            return 6308613;
        default:
            return 1048578;
        }
    }
    private int mapServerError5(int requestType) {
        switch (requestType) {
        case 10:
            return 1323014;
        case 99:
            return 6308614;
        default:
            return 1048578;
        }
    }
    private int mapServerError6(int requestType) {
        switch (requestType) {
        case 10:
            return 1323015;
        case 99:
            return 6308615;
        default:
            return 1048578;
        }
    }
    private int mapServerError7(int requestType) {
        switch (requestType) {
        case 10:
            return 1323016;
        case 99:
            return 6308616;
        default:
            return 1048578;
        }
    }
    private int mapServerError12(int requestType) {
        switch (requestType) {
        case 10:
            return 1323021;
        case 99:
            return 6308621;
        default:
            return 1048578;
        }
    }
    
    /**
     * Raw code 13 maps to 1323040 and 6308640, which is out of step with its neighbours 12
     * (1323021) and 14 (1323022).
     */
    private int mapServerError13(int requestType) {
        switch (requestType) {
        case 10:
            return 1323040;
        case 99:
            return 6308640;
        default:
            return 1048578;
        }
    }
    
    private int mapServerError14(int requestType) {
        switch (requestType) {
        case 10:
            return 1323022;
        case 99:
            return 6308622;
        default:
            return 1048578;
        }
    }
    
    private int mapServerError15(int requestType) {
        switch (requestType) {
        case 10:
            return 1323023;
        case 99:
            return 6308623;
        default:
            return 1048578;
        }
    }
    private int mapServerError16(int requestType) {
        switch (requestType) {
        case 10:
            return 1323024;
        case 99:
            return 6308624;
        default:
            return 1048578;
        }
    }
    private int mapServerError17(int requestType) {
        switch (requestType) {
        case 10:
            return 1323025;
        case 99:
            return 6308625;
        default:
            return 1048578;
        }
    }
    
    private int mapServerError18(int requestType) {
        switch (requestType) {
        case 10:
            return 1323026;
        case 99:
            return 6308626;
        default:
            return 1048578;
        }
    }
    
    private int mapServerError19(int requestType) {
        switch (requestType) {
        case 10:
            return 1323027;
        case 99:
            return 6308627;
        default:
            return 1048578;
        }
    }
    
    private int mapServerError20(int requestType) {
        switch (requestType) {
        case 10:
            return 1323028;
        case 99:
            return 6308628;
        default:
            return 1048578;
        }
    }

    private int mapServerError21(int requestType) {
        switch (requestType) {
        case 10:
            return 1323031;
        case 99:
            return 6308631;
        default:
            return 1048578;
        }
    }

    
    private int mapServerError22(int requestType) {
        switch (requestType) {
        case 10:
            return 1323032;
        case 99:
            return 6308632;
        default:
            return 1048578;
        }
    }
    
    private int mapServerError24(int requestType) {
        switch (requestType) {
        case 10:
            return 1323034;
        case 99:
            return 6308634;
        default:
            return 1048578;
        }
    }

    private int mapServerError26(int requestType) {
        switch (requestType) {
        case 10:
            return 1323036;
        case 99:
            return 6308636;
        default:
            return 1048578;
        }
    }

    /**
     * Maps by errCode first and then, for some codes, by request type. The codes -1000 to -1007,
     * -10000 to -10004 and -200 to -202 map to fixed values regardless of type. Any code not
     * listed, including 1048583 and 1048578, becomes 1048578. Example: a DeleteAlbumTransaction
     * (TYPE_5) given 401 goes to mapServerError401(5) and gets 1048585.
     */
    protected int mapErrorCode(int errCode, int requestType) {
        switch (errCode) {
        case -1000:
            return 6299906;
        case -1001:
            return 6299907;
        case -1002:
            return 6299908;
        case -1003:
            return 6304003;
         case -1004:
            return 6304004;
         case -1005:
             return 6304513;
         case -1006:
             return 6304006;
        case -10000:
            return 6299905;
        case -10001:
            return 6291457;
        case -10002:
            return 6304001;
         case -10003:
            return 6304002;
        case -10004:
            return 6304005;
        case -1007:
            return 6291458;
        case -200:
            return 6296321;
        case -201:
            return 6296065;
        case -202:
            return 6296322;
        case 1048587:
            return 1048587;
        case 0:
            return mapErrorCodeGift(requestType);
        case 1:
            return mapServerError1(requestType);
        case 2:
            return mapServerError2(requestType);
        case 3:
            return mapServerError3(requestType);
        case 4:
            return mapServerError4(requestType);
        case 5:
            return mapServerError5(requestType);
        case 6:
            return mapServerError6(requestType);
        case 7:
            return mapServerError7(requestType);
        case 12:
            return mapServerError12(requestType);
        case 13:
            return mapServerError13(requestType);
        case 14:
            return mapServerError14(requestType);
        case 15:
            return mapServerError15(requestType);
        case 16:
            return mapServerError16(requestType);
        case 17:
            return mapServerError17(requestType);
        case 18:
            return mapServerError18(requestType);
        case 19:
            return mapServerError19(requestType);
        case 20:
            return mapServerError20(requestType);
        case 21:
            return mapServerError21(requestType);
        case 22:
            return mapServerError22(requestType);
        case 24:
            return mapServerError24(requestType);
        case 26:
            return mapServerError26(requestType);
        case -1:
            return mapErrorCodeUpload(requestType);
        case 401:
            return mapServerError401(requestType);        
        case 412:
            return mapServerError412(requestType);        
        case 420:
            return mapServerError420(requestType);
        case 422:
            return mapServerError422(requestType);
        case 403:
        case 506:
            return mapServerError403(requestType);
        // These codes and 10000 all give 1048585 regardless of type.
        case 500:
        case 404:
        case 508:
        case 507:
        case 509:
        case 10000:
            return 1048585;
        case 417:
            return 1118214;
        case 460:
            return mapServerError460(requestType);
        case 510:
            return 1048586;
        // These codes, like 1048587 above, map to themselves, so mapping such a code a second time
        // leaves it unchanged.
        case 3145729:
            return 3145729;
        case 3145730:
            return 3145730;
        case 3145731:
          return 3145731;
        case 3145732:
          return 3145732;
        case 3145733:
          return 3145733;
        // Covers every unlisted code, including any already-mapped value outside the pass-through
        // cases.
        default:
            return 1048578;
        }
    }





    /**
     * The success path goes through reportProgress, whereas sendError uses reportResult. Both pass
     * the inherited type and this transaction's id.
     */
    protected void sendResult(int code, Object data) {
        reportProgress(code, type ,getId() ,data);  
    }
    /**
     * Routes through handleError, so a subclass override (with its logging) runs when one exists.
     * 1048578 has no case in mapErrorCode, so the default returns it unchanged.
     */
    @Override
    public void onException(Exception e) {
    	handleError(1048578, null);
    }
    

    /**
     * Called from process with the decoded body. Implementations normally end in sendResult or in
     * an error call.
     */
    abstract public void parseResponse(String str);

    
    /**
     * Decodes with the charset the caller supplies. An unknown charset name, and any exception
     * thrown out of parseResponse (such as a failed cast or number parse in a subclass), are both
     * reported as 1048583 without mapping.
     */
    @Override
    public void process(byte[] paramArrayOfByte, String charset) {

        try{
            String contentStr = new String(paramArrayOfByte, charset);
            parseResponse(contentStr);
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sendError(1048583, null);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(1048583, null);
        }
    }

    
    /**
     * Sends the code exactly as given, so callers that need server-code translation must go
     * through handleError instead.
     */
    protected void sendError(int code, Object extraInfo) {
        reportResult(code,type ,getId(),extraInfo);   
    }
    /**
     * Maps with this transaction's own type, so the same raw code gives different reported codes
     * in different subclasses.
     */
    @Override
    public void handleError(int error, Object extraErrorInfo) {
        sendError( mapErrorCode(error ,getType()), extraErrorInfo);
    }

}
