/*
 * Runnable that calls register() on the RegisterActivity held by its RegisterClickListener owner.
 */
package com.weltetia.app.reader.login;

/**
 * 执行注册操作
 */
final class RegisterOwnerRunnable implements Runnable
{
    final RegisterClickListener owner;
    RegisterOwnerRunnable(RegisterClickListener owner)
    {
        this.owner = owner;
    }
    public final void run()
    {
        owner.activity.register();
    }
}
