/*
 * Markers StepperView looks up reflectively on step methods: initialization and validation.
 */
package steps

annotation class OnEvent(val event: StepLifecycle.StepEvent)
annotation class OnWork(val work: StepLifecycle.StepWork)

interface StepLifecycle {
    enum class StepEvent { ON_INITIALIZE }
    enum class StepWork { VALIDATE }
}
