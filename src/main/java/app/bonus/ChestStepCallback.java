/*
 * Runs after each flying reward icon finishes. It decrements the owning panel's pendingCount and,
 * when that reaches exactly zero, removes the panel from its parent and runs closeCallback if one
 * is set. Step 0 and every other step behave the same.
 */
package app.bonus;

public final class ChestStepCallback implements Runnable
{
	public final int step;
	public final ChestRewardPanel owner;

	public ChestStepCallback(ChestRewardPanel panel, int stepIndex)
	{
		this.step = stepIndex;
		this.owner = panel;
	}

	@Override
	public void run()
	{
		switch (step)
		{
		case 0:
			ChestRewardPanel panel0 = owner;
			--panel0.pendingCount;
			if (panel0.pendingCount == 0)
				{
					panel0.remove();
					if (panel0.closeCallback != null) 
						panel0.closeCallback.run();
				}
			break;
		default:
			ChestRewardPanel panel1 = owner;
			--panel1.pendingCount;
			if (panel1.pendingCount == 0)
				{
					panel1.remove();
					if (panel1.closeCallback != null)
						panel1.closeCallback.run();
				}
			break;
		}
	}
}
