package com.bralanor.look.eventbus;

/**
 * 评论成功,刷新页面
 */

public class SubmitCommentSuccess {
}
