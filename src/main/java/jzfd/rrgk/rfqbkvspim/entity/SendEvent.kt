/*
 * Empty class whose instances carry no data beyond their type.
 */
package jzfd.rrgk.rfqbkvspim.entity

class SendEvent {
}
