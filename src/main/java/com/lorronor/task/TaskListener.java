package com.lorronor.task;

/**
 * 任务状态监听类
 */
public class TaskListener<Progress, Result> {
	/**
	 * 当任务开始的时候,此方法被调用
	 */
	public void onStart()
	{
		
	}
	
	/**
	 * 当任务更新进度的时候，该方法被调用
	 * @param values
	 */
	public void onProgressUpdate(Progress... values)
	{
		
	}
	/**
	 * 当后台任务正常结束，此方法被调用
	 * @param result
	 */
	public void onSuccess(Result result)
	{
		
	}
	
	/**
	 * 当后台任务被取消的时候，此方法被调用
	 */
	public void onCancelled()
	{
		
	}
	
	/**
	 * 当后台任务发生异常的时候，此方法被调用
	 * @param thr
	 */
	public void	onError(Throwable thr)
	{
		
	}
	
	
	/**
	 * 当任务结束的时候，此方法被调用  无论成功还是失败
	 */
	public void onFinish()
	{
		
	}
}
