/*
 * Maps a numeric result code to a localized message string for display. A switch picks a string
 * resource id, starting from sever_err. Each case either overrides that id, leaves it (the block
 * of codes that only break), or, for unlisted codes, falls to network_error. SUCCESS returns null
 * instead of a message. The chosen resource is loaded through the AlbumApp singleton, so the call
 * needs the Application's onCreate to have run.
 */
package com.netease.cloudalbum.app;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.util.StringUtils;

public class ErrorMessages extends ResultCodes{
    
    /**
     * Returns null for SUCCESS and a string otherwise; for example 1314818 and 3145733 both give
     * token_err, 1323010 keeps sever_err, and a code absent from every case label gets
     * network_error.
     */
    public static String getErrorMessage(int err) {
        // This default survives only for the codes that break without assigning; any code missing
        // from the switch is sent to network_error by the default branch instead.
        int errInt = R.string.sever_err;
        switch(err) {
            /*** 以下，是一般错误 */
            case 1048586:
                errInt = R.string.illegal_keyword_exception;
                break;
            // Returns early and skips the resource lookup, so callers can treat null as no error;
            // Java forbids duplicate case labels, so SUCCESS cannot equal any numeric label here.
            case ResultCodes.SUCCESS:
                return null;
            case 1048578:
                errInt = R.string.transaction_fail;
                break;
            // The four neighbouring codes 3145729 to 3145732 all show network_error, while 3145733
            // and 3145734 map to other messages.
            case 3145729:
            	errInt = R.string.network_error;
            	break;
            case 3145730:
            	errInt = R.string.network_error;
            	break;
            case 3145731:
            	errInt = R.string.network_error;
            	break;
            case 3145732:
            	errInt = R.string.network_error;
            	break;
            case 3145734:
                errInt = R.string.switch_low_level_net;
                break;
            case 1048587: // 系统维护
                errInt = R.string.sever_being_maintain;
                break;
            case 1118209:
                errInt = R.string.login_grammar_err;
                break;
            case 1118210:
                errInt = R.string.login_exceed;
                break;
            case 1118211:
                errInt = R.string.login_no_userid;
                break;
            case 1118212:
                errInt = R.string.login_userid_locked;
                break;
            case 1118213:
                errInt = R.string.login_password_err;
                break;
            case 1118214:
                errInt = R.string.ip_login_exceed;
                break;
            case 1314817: // 相册不存在
                errInt = R.string.album_not_found;
                break;
            case 1323009: // 图片个数超出限制
                errInt = R.string.photo_size_exceeded;
                break;
            case 1314818: // 秘钥错误
            case 3145733: // 秘钥错误
                errInt = R.string.token_err;
                break;
            case 1323013: // 图片格式不支持
                errInt = R.string.unsupported_edcoding;
                break;
            case 1323011:
                errInt = R.string.io_err_local;
                break;
            case 1323014: // 相册不存在
                errInt = R.string.album_not_exist;
                break;
           case 1323016: // 相册已满
                errInt = R.string.album_size_eceeded;
                break;
            case 1323021: // 图片格式错误
                errInt = R.string.file_format_err;
                break;
            case 1323022:
                errInt = R.string.upload_file_not_found;
                break;
            case 1323028:// 要操作的图片不存在
                errInt = R.string.photo_not_exist;
                break;
            // Gives the same message as 1323028.
            case 1323030:
                errInt = R.string.photo_not_exist;
                break;
            case 1323031:// 包含屏蔽词
                errInt = R.string.word_warning;
                break;
            case 1323032:
                errInt = R.string.bk_detail_get_space_desc;
                break;
            case 1323034:// 相册ID不可用
                errInt = R.string.id_unsable;
                break;
            case 1323036:// 违法信息
                errInt = R.string.upload_exception_hitillegal;
                break;
            // 1445888 and 1449984 share one body and both give feedback_err.
            case 1445888:
            case 1449984:
                errInt = R.string.feedback_err;
                break;
                
            case 1507329: // 补领礼品相应的提示
            	errInt = R.string.re_apply_gift_err;
                break;                
            case 6291457://用户无权限
            	errInt = R.string.user_no_right;
                break;                
            case 6291458:
            	errInt = R.string.g_photo_not_exit;
                break;                
            case 6299905://创建相册超出上限
            	errInt = R.string.create_galbum_exceed;
                break;                
            case 6299906://域名已存在
            	errInt = R.string.galbum_domain_exist;
                break;                
            case 6299907://域名含有屏蔽词
            	errInt = R.string.galbum_domain_word_warning;
                break;                
            case 6299908://域名长度过短
            	errInt = R.string.galbum_domain_too_short;
                break;                
            case 6304001:  //加入相册超出上限
            	errInt = R.string.join_galbum_exceed;
                break;                 
            case 6304002://已经是相册圈成员  
            	errInt = R.string.already_be_member;
                break;
            case 6304003: //密码错误  
            	errInt = R.string.galbum_password_err;
                break;                
            case 6304004: //相册成员已达上限  
            	errInt = R.string.galbum_menber_exceed;
                break;                
            case 6304005: //至少设置一个昵称  
            	errInt = R.string.galbum_no_nickname;
                break;                
            case 6300161://群相册不存在
            	errInt = R.string.galbum_info_not_exist;
                break;
            case 6296065://相册成员不存在
            	errInt = R.string.groupuser_not_exist;
            	break;
            case 6304006://没有该昵称相册圈
            	errInt = R.string.galbum_no_such_group;
            	break;                
            case 6296321://昵称已存在
            	errInt = R.string.nickname_already_exist;
            	break;                
            case 6296322://用户ID已存在
            	errInt = R.string.userid_already_exist;
            	break;
            // 以下保持默认的服务器错误提示
            case 1048585:
            case 1323010:
            case 1323012:
            case 1323015:
            case 1323023:
            case 1323024:
            case 1323025:
            case 1323026:
            case 1323027:
            case 1323040:
            case 6308610:
            case 6308612:
            case 6308615:
            case 6308623:
            case 6308624:
            case 6308625:
            case 6308626:
            case 6308627:
            case 6308640:
            	// Leaves errInt at its initial sever_err for every label stacked above; this is
            	// what separates these codes from unlisted ones, which get network_error.
            	break;
           // Each case ends in break, so where a case sits in the switch does not change the
           // result.
           case 6304513:
            	errInt = R.string.galbum_member_not_exist;
            	break;
            case 6308609:  //图片个数超出限制
            	errInt = R.string.g_photo_size_exceeded;
            	break;
            case 6308611:
            	errInt = R.string.g_io_err_local;
            	break;
            case 6308613:
            	errInt = R.string.g_unsupported_edcoding;
            	break;
            case 6308614:
            	errInt = R.string.g_album_not_exist;
            	break;
            case 6308616:
            	errInt = R.string.g_album_size_eceeded;
            	break;
            case 6308621:
            	errInt = R.string.g_file_format_err;
            	break;
            case 6308622:
            	errInt = R.string.g_upload_file_not_found;
            	break;
            case 6308628:
            	errInt = R.string.g_photo_not_exist;
            	break;
            case 6308631:
            	errInt = R.string.g_word_warning;
            	break;
            case 6308632:
            	errInt = R.string.g_photo_size_month_exceeded;
            	break;
            case 6308634:
            	errInt = R.string.g_id_unsable;
            	break;
            // Shares upload_exception_hitillegal with 1323036.
            case 6308636:
            	errInt = R.string.upload_exception_hitillegal;
            	break;
            // Catches every code not listed, so unknown results read as network problems rather
            // than server errors.
            default:
                errInt = R.string.network_error;
                break;
        }
        
        // AlbumApp.getInstance throws NullPointerException if the Application has not been created
        // yet.
        String errStr = AlbumApp.getInstance().getResources().getString(errInt);
        // If the chosen resource resolves to an empty string, falls back to system_error formatted
        // with the resource id itself, so the message shows which entry was blank.
        if (StringUtils.isEmpty(errStr)) {
            errStr = AlbumApp.getInstance().getResources().getString(R.string.system_error, errInt);
        }
        return errStr;
    }
}
