package unnamed

/** The first argument MultiStepCoroutine kind 5 hands its block with each value; the code reads none of its members. */
class `in`
